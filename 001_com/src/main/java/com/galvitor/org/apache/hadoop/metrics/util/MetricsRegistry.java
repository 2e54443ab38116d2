package com.galvitor.org.apache.hadoop.metrics.util;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.classification.InterfaceAudience;

/**
 * The metrics of one source, by name. Each metric adds itself when it is made.
 */
@InterfaceAudience.LimitedPrivate({"HDFS", "MapReduce"})
public class MetricsRegistry {
  // A concurrent map, so metrics may be made and added from several threads.
  private final ConcurrentHashMap<String, MetricsBase> metricsList = new ConcurrentHashMap<String, MetricsBase>();

  /**
   * Adds a metric under its name; a name may be added once only.
   *
   * @throws IllegalArgumentException if the name is already in the registry
   */
  public void add(final String metricsName, final MetricsBase theMetricsObj) {
    // putIfAbsent checks and inserts in one step. Of two racing adds of one name, the first stays
    // and the other throws.
    if (metricsList.putIfAbsent(metricsName, theMetricsObj) != null) {
      throw new IllegalArgumentException("Duplicate metricsName:" + metricsName);
    }
  }
}
