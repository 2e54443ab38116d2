package com.galvitor.ojai.store.impl;

import java.util.List;

import org.ojai.FieldPath;

/** A field and the values it is tested to be one of (field IN (v1, v2, ...)). */
public class FieldInBundle {
  public final FieldPath fieldPath;
  /**
   * Kept as given, so values may repeat; IdDocumentStream removes the duplicates.
   */
  public final List<LiteralExpression> values;

  public FieldInBundle(FieldPath fieldPath, List<LiteralExpression> values) {
    this.fieldPath = fieldPath;
    this.values = values;
  }
}
