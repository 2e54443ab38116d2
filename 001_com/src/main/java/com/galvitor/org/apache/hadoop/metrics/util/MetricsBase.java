package com.galvitor.org.apache.hadoop.metrics.util;

import org.apache.hadoop.classification.InterfaceAudience;
import com.galvitor.org.apache.hadoop.metrics.MetricsRecord;

/**
 * This is base class for all metrics 
 */
@InterfaceAudience.Private
public abstract class MetricsBase {
  /**
   * Description given to metrics built with the one-argument constructor.
   */
  public static final String NO_DESCRIPTION = "NoDescription";
  /**
   * Name and description are fixed at construction, and getName() is the key used when a value is
   * pushed.
   */
  private final String name;
  private final String description;

  protected MetricsBase(final String nam) {
    name = nam;
    description = NO_DESCRIPTION;
  }

  protected MetricsBase(final String nam, final String desc) {
    name = nam;
    description = desc;
  }

  /**
   * Push the metric to the MetricsRecord.
   *
   * @param mr
   */
  public abstract void pushMetric(final MetricsRecord mr);

  /**
   * Get the name of the metric
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Get the description of the metric
   *
   * @return the description
   */
  public String getDescription() {
    return description;
  }

}
