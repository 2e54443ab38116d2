// Stand-in for the platform's document database client (see README): a stored document.
package com.galvitor.db.rowcol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.galvitor.db.impl.IdCodec;
import org.ojai.Document;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.json.Json;
import org.ojai.json.impl.JsonDocument;

public class DBDocumentImpl extends JsonDocument {

  public DBDocumentImpl() {
  }

  /** Copies the fields of another document. */
  public static DBDocumentImpl copyOf(Document doc) {
    DBDocumentImpl copy = new DBDocumentImpl();
    for (Map.Entry<String, Value> e : doc) {
      copy.set(FieldPath.parseFrom("`" + e.getKey().replace("`", "\\`") + "`"), e.getValue());
    }
    return copy;
  }

  /** Sets _id, or leaves it out when the caller excludes it. */
  public DBDocumentImpl setId(Value id, boolean excludeId) {
    if (excludeId) {
      delete("_id");
    } else {
      setId(id);
    }
    return this;
  }

  /**
   * Fills the document from column-family data: each family's part of the document as JSON bytes,
   * placed at the family's field path (the default family, id 0 or no path, is the document root).
   */
  public void setFamilies(Map<Integer, ByteBuffer> familyData, Map<FieldPath, Integer> pathToFamilyId) {
    for (Map.Entry<Integer, ByteBuffer> e : familyData.entrySet()) {
      FieldPath path = null;
      if (pathToFamilyId != null) {
        for (Map.Entry<FieldPath, Integer> p : pathToFamilyId.entrySet()) {
          if (p.getValue().equals(e.getKey())) {
            path = p.getKey();
          }
        }
      }
      ByteBuffer b = e.getValue().duplicate();
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      Document part = Json.newDocument(new String(bytes, StandardCharsets.UTF_8));
      if (path == null || path.equals(FieldPath.EMPTY)) {
        for (Map.Entry<String, Value> f : part) {
          set(FieldPath.parseFrom("`" + f.getKey().replace("`", "\\`") + "`"), f.getValue());
        }
      } else {
        set(path, part);
      }
    }
  }

  public void setSerializedJson(Map<Integer, ByteBuffer> familyData, Map<FieldPath, Integer> pathToFamilyId,
      Map<Integer, FieldPath> familyIdToPath, ByteBuffer rowKey, boolean excludeId, boolean unused1,
      boolean unused2, boolean unused3, Object unused4) {
    setFamilies(familyData, pathToFamilyId);
    if (rowKey != null) {
      setId(IdCodec.decode(rowKey), excludeId);
    }
  }
}
