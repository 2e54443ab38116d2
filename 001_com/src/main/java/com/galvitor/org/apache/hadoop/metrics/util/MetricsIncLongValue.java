package com.galvitor.org.apache.hadoop.metrics.util;

/**
 * The MetricsIncLongValue class is for a metric that is of type long and allows its
 * value to be incremented. 
 *
 */
public class MetricsIncLongValue extends MetricsLongValue {

  /**
   * Constructor - create a MetricsIncLongValue object and add it to the registry
   * with a description
   *
   * @param nam
   * @param registry
   * @param description
   */
  public MetricsIncLongValue(final String nam, final MetricsRegistry registry,
      final String description) {
    super(nam, registry, description);
  }

  /**
   * Constructor - create a MetricsIncLongValue object and add it to the registry
   *
   * @param nam
   * @param registry
   */
  public MetricsIncLongValue(final String nam, final MetricsRegistry registry) {
    super(nam, registry);
  }

  /**
   * Inc metric value by newValue
   *
   * @param newValue
   */
  synchronized public void inc(final long newValue) {
    // get and set are synchronized on this same object, so holding the lock here makes the
    // read-modify-write atomic. Each call marks the metric changed for the next push.
    long currentValue = super.get();
    super.set(currentValue + newValue);
  }

  /**
   * Inc metric value by 1
   *
   */
  synchronized public void inc() {
    long currentValue = super.get();
    super.set(currentValue + 1);
  }

  /**
   * decrement the metric value by 1
   */
  synchronized public void dec() {
    long currentValue = super.get();
    super.set(currentValue - 1);
  }

  /**
   * decrement the metric value by value
   */
  synchronized public void dec(final long value) {
    // Long arithmetic wraps on overflow, and a negative value increases the metric.
    long currentValue = super.get();
    super.set(currentValue - value);
  }

}
