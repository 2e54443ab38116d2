// Stand-in for the platform's document database client (see README): one field of a secondary index.
package com.galvitor.db.impl.index;

import com.galvitor.db.index.IndexFieldDesc;
import org.ojai.FieldPath;

public class IndexFieldDescImpl implements IndexFieldDesc {
  private final FieldPath fieldPath;
  private final Order order;
  private final boolean functional;

  public IndexFieldDescImpl(FieldPath fieldPath, Order order, boolean functional) {
    this.fieldPath = fieldPath;
    this.order = order;
    this.functional = functional;
  }

  public String getFieldPathStr() {
    return fieldPath.asPathString();
  }

  @Override
  public FieldPath getFieldPath() {
    return fieldPath;
  }

  @Override
  public Order getSortOrder() {
    return order;
  }

  @Override
  public boolean isFunctional() {
    return functional;
  }
}
