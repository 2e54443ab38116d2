// Stand-in for the platform's document database client (see README): value conversions shared by the stand-in.
package com.galvitor.db.impl;

import java.nio.ByteBuffer;
import java.util.List;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;
import org.ojai.Document;
import org.ojai.Value;
import org.ojai.json.Json;
import org.ojai.json.JsonOptions;
import org.ojai.json.impl.JsonValueBuilder;

public final class ValueUtil {
  private ValueUtil() {
  }

  public static Value toValue(Object o) {
    if (o instanceof Value) {
      return (Value) o;
    }
    if (o instanceof byte[]) {
      return JsonValueBuilder.initFrom(ByteBuffer.wrap((byte[]) o));
    }
    return JsonValueBuilder.initFromObject(o);
  }

  /** Reads one JSON literal in the OJAI extended syntax ({"$numberLong":..}, {"$date":..}, ...). */
  public static Value parseLiteral(String json) {
    Document d = Json.newDocument("{\"v\":" + json + "}");
    return d.getValue("v");
  }

  public static String quote(String s) {
    return "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(s)) + "\"";
  }

  public static String toJson(Value v) {
    return v == null ? "null" : v.asJsonString(JsonOptions.WITH_TAGS);
  }

  public static String toJson(List<Value> values) {
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < values.size(); i++) {
      sb.append(i == 0 ? "" : ",").append(toJson(values.get(i)));
    }
    return sb.append(']').toString();
  }

  public static int compare(Value a, Value b) {
    return IndexRowKeyEncoder.VALUE_COMPARATOR.compare(a, b);
  }

  /** True when the two values can be ordered against each other (same type group). */
  public static boolean comparable(Value a, Value b) {
    return IndexRowKeyEncoder.typeRank(a.getType()) == IndexRowKeyEncoder.typeRank(b.getType());
  }
}
