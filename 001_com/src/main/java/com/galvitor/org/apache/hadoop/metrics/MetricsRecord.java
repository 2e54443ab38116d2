package com.galvitor.org.apache.hadoop.metrics;

import org.apache.hadoop.classification.InterfaceAudience;
import org.apache.hadoop.classification.InterfaceStability;

/**
 * A named set of metric values that the metrics of a registry push their latest values into.
 */
@InterfaceAudience.LimitedPrivate({"HDFS", "MapReduce"})
@InterfaceStability.Evolving
public interface MetricsRecord {

  /**
   * Sets the named metric to the given value.
   */
  void setMetric(String metricName, int metricValue);

  /**
   * Sets the named metric to the given value.
   */
  void setMetric(String metricName, long metricValue);
}
