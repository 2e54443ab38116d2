// Stand-in for the platform's document database client (see README): the values a document gives one
// component (field) of an index key.
package com.galvitor.db.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ojai.Document;
import org.ojai.Value;
import org.ojai.json.Json;

public final class IndexKeyComponentValueExtractor {
  private IndexKeyComponentValueExtractor() {
  }

  /** The key component of a field the document lacks. */
  public static final class MissingValue {
    public static final MissingValue INSTANCE = new MissingValue();

    private MissingValue() {
    }

    @Override
    public String toString() {
      return "MissingValue";
    }
  }

  /**
   * The field's values as plain objects: one for a plain path, one per array element for a path
   * through an array ("a[].b"); MissingValue where there is none.
   */
  public static List<Object> extract(Document doc, String path) {
    List<Object> values = new ArrayList<>();
    collect(doc, path, values);
    return values;
  }

  @SuppressWarnings("unchecked")
  private static void collect(Document doc, String path, List<Object> values) {
    int array = path.indexOf("[]");
    if (array < 0) {
      Value v = doc.getValue(path);
      values.add(v == null ? MissingValue.INSTANCE : v.getObject());
      return;
    }
    String rest = path.substring(array + 2);
    rest = rest.startsWith(".") ? rest.substring(1) : rest;
    Value v = doc.getValue(path.substring(0, array));
    if (v == null || v.getType() != Value.Type.ARRAY || v.getList().isEmpty()) {
      values.add(MissingValue.INSTANCE);
      return;
    }
    for (Object element : v.getList()) {
      if (rest.isEmpty()) {
        values.add(element);
      } else if (element instanceof Map) {
        collect(Json.newDocument((Map<String, Object>) element), rest, values);
      } else {
        values.add(MissingValue.INSTANCE);
      }
    }
  }
}
