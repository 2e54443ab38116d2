package com.galvitor.org.apache.hadoop.metrics.util;

import org.apache.hadoop.classification.InterfaceAudience;
import com.galvitor.org.apache.hadoop.metrics.MetricsRecord;

/**
 * The MetricsLongValue class is for a metric that is  of type long.
 * 
 */
@InterfaceAudience.LimitedPrivate({"HDFS", "MapReduce"})
public class MetricsLongValue extends MetricsBase {

  private long value = 0;
  // Set by every set(), even to the same value, and cleared by pushMetric. It decides whether a
  // push emits anything.
  private boolean changed = false;

  /**
   * Constructor - create a LongValue object and add it to the registry
   * with a description
   *
   * @param nam
   * @param registry
   * @param description
   */
  public MetricsLongValue(final String nam, final MetricsRegistry registry,
      final String description) {
    super(nam, description);
    // Registers itself under nam as soon as the base fields are set.
    registry.add(nam, this);
  }

  /**
   * Constructor - create a LongValue object and add it to the registry
   *
   * @param nam
   * @param registry
   */
  public MetricsLongValue(final String nam, final MetricsRegistry registry) {
    this(nam, registry, NO_DESCRIPTION);
  }

  /**
   * Set the value of the metric
   *
   * @param newValue
   */
  synchronized public void set(final long newValue) {
    this.value = newValue;
    this.changed = true;
  }

  /**
   * Get value of the metric.
   */
  synchronized public long get() {
    return value;
  }

  /**
   * Push the metric to the MetricsRecord.
   *
   * @param mr
   */
  @Override
  synchronized public void pushMetric(final MetricsRecord mr) {
    // A metric not set since the last push is skipped entirely, even if its value is nonzero.
    if (changed)
      mr.setMetric(getName(), this.value);
    this.changed = false;
  }

}
