package com.galvitor.ojai.store.impl;

import com.galvitor.db.rowcol.DBDocumentImpl;

import org.ojai.FieldPath;

/** Copies one column of a Drill record batch into the same-named field of a document, row by row. */
public abstract class ValueExtractor {
  protected final FieldPath fieldPath;

  protected ValueExtractor(String fieldName, int valueCount) {
    // The column name is wrapped in backticks, with inner backticks escaped, so it is one field.
    // For example, column a.b becomes field `a.b`, not b inside a.
    this.fieldPath = FieldPath.parseFrom("`" + fieldName.replace("`", "\\`") + "`");
  }

  public abstract void extract(DBDocumentImpl doc, int iRow);
}
