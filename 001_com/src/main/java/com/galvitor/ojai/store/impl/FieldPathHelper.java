/*
 * Builds SQL column references from OJAI field paths, putting each name segment in backticks and
 * doubling any backtick inside a name.
 */
package com.galvitor.ojai.store.impl;

import org.ojai.FieldPath;
import org.ojai.FieldSegment;

/** Writes field paths as SQL column references: t.`a`.`b`[2]. */
public final class FieldPathHelper {
  private FieldPathHelper() {
  }

  private static void quote(StringBuilder sb, String name) {
    sb.append('`').append(name.replace("`", "``")).append('`');
  }

  public static void emitFieldPath(StringBuilder sb, String tableAlias, FieldPath fieldPath) {
    if (tableAlias != null) {
      sb.append(tableAlias).append('.');
    }
    boolean first = true;
    // Names after the first are joined with dots, and array indexes follow with no dot; for
    // example, a.b[2] with alias t gives t.`a`.`b`[2].
    for (FieldSegment seg = fieldPath.getRootSegment(); seg != null; seg = seg.getChild()) {
      if (seg.isIndexed()) {
        sb.append('[').append(seg.getIndexSegment().getIndex()).append(']');
      } else {
        if (!first) {
          sb.append('.');
        }
        quote(sb, seg.getNameSegment().getName());
      }
      // Also set after an index segment, so a name that follows an index still gets its dot, as in
      // `a`[0].`c`.
      first = false;
    }
  }

  /** The whole string is one quoted name (an encoded column such as "$$document"). */
  public static void emitQuotedFieldPath(StringBuilder sb, String tableAlias, String fieldPath) {
    if (tableAlias != null) {
      sb.append(tableAlias).append('.');
    }
    quote(sb, fieldPath);
  }
}
