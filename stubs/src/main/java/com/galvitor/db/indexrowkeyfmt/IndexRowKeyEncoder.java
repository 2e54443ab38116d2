// Stand-in for the platform's document database client (see README): the total order of values in index row keys.
package com.galvitor.db.indexrowkeyfmt;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.ojai.Value;

public final class IndexRowKeyEncoder {
  private IndexRowKeyEncoder() {
  }

  /** Rank of a type in the order: null, boolean, numbers, string, binary, date, time, timestamp, interval, array, map. */
  public static int typeRank(Value.Type type) {
    switch (type) {
      case NULL: return 0;
      case BOOLEAN: return 1;
      case BYTE: case SHORT: case INT: case LONG: case FLOAT: case DOUBLE: case DECIMAL: return 2;
      case STRING: return 3;
      case BINARY: return 4;
      case DATE: return 5;
      case TIME: return 6;
      case TIMESTAMP: return 7;
      case INTERVAL: return 8;
      case ARRAY: return 9;
      default: return 10;
    }
  }

  public static BigDecimal toDecimal(Value v) {
    switch (v.getType()) {
      case BYTE: return BigDecimal.valueOf(v.getByte());
      case SHORT: return BigDecimal.valueOf(v.getShort());
      case INT: return BigDecimal.valueOf(v.getInt());
      case LONG: return BigDecimal.valueOf(v.getLong());
      case FLOAT: return new BigDecimal(Float.toString(v.getFloat()));
      case DOUBLE: return BigDecimal.valueOf(v.getDouble());
      default: return v.getDecimal();
    }
  }

  public static int compareBytes(ByteBuffer a, ByteBuffer b) {
    int n = Math.min(a.remaining(), b.remaining());
    for (int i = 0; i < n; i++) {
      int c = Integer.compare(a.get(a.position() + i) & 0xff, b.get(b.position() + i) & 0xff);
      if (c != 0) {
        return c;
      }
    }
    return Integer.compare(a.remaining(), b.remaining());
  }

  /** Orders any two values (a missing value, null, sorts first); values of one type group compare by content. */
  public static final Comparator<Value> VALUE_COMPARATOR = new Comparator<Value>() {
    @Override
    public int compare(Value a, Value b) {
      if (a == null || b == null) {
        return a == b ? 0 : (a == null ? -1 : 1);
      }
      int ra = typeRank(a.getType());
      int rb = typeRank(b.getType());
      if (ra != rb) {
        return Integer.compare(ra, rb);
      }
      switch (ra) {
        case 0: return 0;
        case 1: return Boolean.compare(a.getBoolean(), b.getBoolean());
        case 2: return toDecimal(a).compareTo(toDecimal(b));
        case 3: return a.getString().compareTo(b.getString());
        case 4: return compareBytes(a.getBinary(), b.getBinary());
        case 5: return Integer.compare(a.getDateAsInt(), b.getDateAsInt());
        case 6: return Integer.compare(a.getTimeAsInt(), b.getTimeAsInt());
        case 7: return Long.compare(a.getTimestampAsLong(), b.getTimestampAsLong());
        case 8: return Long.compare(a.getIntervalAsLong(), b.getIntervalAsLong());
        case 9: {
          List<Object> la = a.getList();
          List<Object> lb = b.getList();
          Iterator<Object> ia = la.iterator();
          Iterator<Object> ib = lb.iterator();
          while (ia.hasNext() && ib.hasNext()) {
            int c = compare(com.galvitor.db.impl.ValueUtil.toValue(ia.next()), com.galvitor.db.impl.ValueUtil.toValue(ib.next()));
            if (c != 0) {
              return c;
            }
          }
          return Integer.compare(la.size(), lb.size());
        }
        default: return a.asJsonString().compareTo(b.asJsonString());
      }
    }
  };
}
