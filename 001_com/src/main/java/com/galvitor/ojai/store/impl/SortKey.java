package com.galvitor.ojai.store.impl;

import com.galvitor.db.index.IndexFieldDesc;

import org.ojai.FieldPath;
import org.ojai.store.SortOrder;

/** One key of a query's order: the field and its direction, also as an index field order. */
public class SortKey {
  public final FieldPath fieldPath;
  public final SortOrder sortOrder;
  public final IndexFieldDesc.Order order;

  public SortKey(FieldPath fieldPath, SortOrder sortOrder) {
    this.fieldPath = fieldPath;
    this.sortOrder = sortOrder;
    // Any order other than DESC, a null one included, maps to an ascending index order.
    this.order = sortOrder == SortOrder.DESC ? IndexFieldDesc.Order.Desc : IndexFieldDesc.Order.Asc;
  }

  @Override
  public String toString() {
    return fieldPath.asPathString() + " " + sortOrder;
  }
}
