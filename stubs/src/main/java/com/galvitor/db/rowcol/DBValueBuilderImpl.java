// Stand-in for the platform's document database client (see README): makes typed values.
package com.galvitor.db.rowcol;

import com.galvitor.db.impl.ValueUtil;

public final class DBValueBuilderImpl {
  private DBValueBuilderImpl() {
  }

  public static final class KeyValueBuilder {
    private KeyValueBuilder() {
    }

    public static KeyValue initFromObject(Object value) {
      return new KeyValue(ValueUtil.toValue(value));
    }
  }
}
