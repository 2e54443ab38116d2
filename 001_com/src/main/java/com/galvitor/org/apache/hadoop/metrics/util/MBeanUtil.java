package com.galvitor.org.apache.hadoop.metrics.util;

import org.apache.hadoop.classification.InterfaceAudience;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * This util class provides a method to register an MBean using our standard
 * naming convention as described in the doc for {@link #registerMBean(String, String, Object)}
 *
 */
@InterfaceAudience.LimitedPrivate({"HDFS", "MapReduce"})
public class MBeanUtil {

  /**
   * Register the MBean using our standard MBeanName format
   * "hadoop:service=<serviceName>,name=<nameName>"
   * Where the <serviceName> and <nameName> are the supplied parameters
   *
   * @param serviceName
   * @param nameName
   * @param theMbean - the MBean to register
   * @return the name used to register the MBean
   */
  static public ObjectName registerMBean(final String serviceName,
      final String nameName, final Object theMbean) {
    final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    // Built as "hadoop:service=<serviceName>,name=<nameName>" with no quoting, e.g. "NameNode" and
    // "Stats" give hadoop:service=NameNode,name=Stats. This is null if the result is malformed.
    ObjectName name = getMBeanName(serviceName, nameName);
    try {
      mbs.registerMBean(theMbean, name);
      return name;
    } catch (InstanceAlreadyExistsException ie) {
      // Ignore if instance already exists
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached when the name is already registered or registration failed, so callers get null
    // instead of an exception.
    return null;
  }

  // A null name is ignored, so the result of registerMBean can be passed back unchecked. A name
  // that is not registered is ignored too.
  static public void unregisterMBean(ObjectName mbeanName) {
    final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    if (mbeanName == null)
      return;
    try {
      mbs.unregisterMBean(mbeanName);
    } catch (InstanceNotFoundException e) {
      // ignore
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static private ObjectName getMBeanName(final String serviceName,
      final String nameName) {
    ObjectName name = null;
    try {
      name = new ObjectName("hadoop:" +
          "service=" + serviceName + ",name=" + nameName);
    } catch (MalformedObjectNameException e) {
      e.printStackTrace();
    }
    return name;
  }
}
