package com.galvitor.org.apache.hadoop.metrics.util;

/**
 *  The MetricsIncIntValue class extends MetricsIntValue.
 *  The inc() methods increment the value
 *
 */
public class MetricsIncIntValue extends MetricsIntValue {

  public MetricsIncIntValue(final String nam, final MetricsRegistry registry,
      final String description) {
    super(nam, registry, description);
  }

  public MetricsIncIntValue(final String nam, final MetricsRegistry registry) {
    super(nam, registry);
  }

  /**
   * Inc metric value by newValue
   *
   * @param newValue
   */
  synchronized public void inc(final int newValue) {
    // Synchronized on this, so the get and set form one step against other callers of these
    // methods. Int addition wraps, e.g. Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
    int currentValue = super.get();
    super.set(currentValue + newValue);
  }

  /**
   * Inc metric value by 1
   * 
   */
  synchronized public void inc() {
    int currentValue = super.get();
    super.set(currentValue + 1);
  }

  /**
   * decrement the metric value by 1
   */
  synchronized public void dec() {
    int currentValue = super.get();
    super.set(currentValue - 1);
  }

  /**
   * decrement the metric value by value
   */
  synchronized public void dec(final int value) {
    // A negative value makes dec increase the metric.
    int currentValue = super.get();
    super.set(currentValue - value);
  }

}
