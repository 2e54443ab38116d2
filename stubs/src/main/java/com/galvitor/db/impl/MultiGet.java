// Stand-in for the platform's document database client (see README): looks up a batch of row keys.
package com.galvitor.db.impl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.galvitor.db.exceptions.DBException;
import org.ojai.Document;
import org.ojai.store.QueryCondition;

public class MultiGet {
  private final BaseJsonTable table;
  private final QueryCondition condition;
  private final boolean excludeId;
  private final String[] fields;

  public MultiGet(BaseJsonTable table, QueryCondition condition, boolean excludeId, String[] fields) {
    this.table = table;
    this.condition = condition;
    this.excludeId = excludeId;
    this.fields = fields;
  }

  /** The documents of the first n keys that exist and match the condition, in key order of the batch. */
  public List<Document> doGet(ByteBuffer[] ids, int n) {
    if (table.isExcludeId() != excludeId) {
      throw new DBException("The table's _id option changed while the lookup ran");
    }
    List<Document> result = new ArrayList<>(n);
    for (int i = 0; i < n; i++) {
      Document doc = condition == null
          ? table.findById(IdCodec.decode(ids[i]), fields == null ? new String[0] : fields)
          : table.findById(IdCodec.decode(ids[i]), condition, fields == null ? new String[0] : fields);
      if (doc != null) {
        result.add(doc);
      }
    }
    return result;
  }
}
