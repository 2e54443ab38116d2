package com.galvitor.org.apache.hadoop.metrics.util;

import com.galvitor.org.apache.hadoop.metrics.MetricsRecord;

import org.apache.hadoop.classification.InterfaceAudience;

/**
 * The MetricsIntValue class is for a metric that is of type int.
 */
@InterfaceAudience.LimitedPrivate({"HDFS", "MapReduce"})
public class MetricsIntValue extends MetricsBase {

  private int value = 0;
  // Set by every set() and cleared by pushMetric, which emits only changed values.
  private boolean changed = false;

  public MetricsIntValue(final String nam, final MetricsRegistry registry, final String description) {
    super(nam, description);
    // The metric registers itself while it is built. A name already in the registry throws
    // IllegalArgumentException.
    registry.add(nam, this);
  }

  public MetricsIntValue(final String nam, final MetricsRegistry registry) {
    this(nam, registry, NO_DESCRIPTION);
  }

  // Synchronized with pushMetric, so a push sees a value together with its changed flag.
  synchronized public void set(final int newValue) {
    value = newValue;
    changed = true;
  }

  synchronized public int get() {
    return value;
  }

  @Override
  synchronized public void pushMetric(final MetricsRecord mr) {
    // Only a value set since the last push is sent. The flag is cleared even when nothing was
    // sent.
    if (changed)
      mr.setMetric(getName(), value);
    changed = false;
  }
}
