// Stand-in for the platform's document database client (see README): a secondary index as the table's
// ".dbtable" marker records it under "indexes".
package com.galvitor.db.impl.index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.fs.proto.Dbserver;
import org.ojai.FieldPath;

/**
 * Marker entry: {"name": "byCity", "fid": "...", "indexed": ["city", "age:desc"], "included": ["name"],
 * "hashed": false, "disabled": false}. An indexed field may end in ":asc" or ":desc" (default asc).
 * The stand-in keeps one index row per document (layout v6dot0).
 */
public class IndexDescImpl implements IndexDesc {
  private final String primaryTablePath;
  private final String name;
  private final String fid;
  private final List<IndexFieldDesc> indexed = new ArrayList<>();
  private final List<IndexFieldDesc> included = new ArrayList<>();
  private final boolean hashed;
  private final boolean disabled;

  @SuppressWarnings("unchecked")
  public IndexDescImpl(String primaryTablePath, Map<String, Object> entry) {
    this.primaryTablePath = primaryTablePath;
    this.name = (String) entry.get("name");
    this.fid = String.valueOf(entry.get("fid"));
    for (String f : (List<String>) entry.getOrDefault("indexed", new ArrayList<>())) {
      int colon = f.lastIndexOf(':');
      IndexFieldDesc.Order order = colon > 0 && f.substring(colon + 1).equalsIgnoreCase("desc") ? IndexFieldDesc.Order.Desc : IndexFieldDesc.Order.Asc;
      indexed.add(new IndexFieldDescImpl(FieldPath.parseFrom(colon > 0 ? f.substring(0, colon) : f), order, false));
    }
    for (String f : (List<String>) entry.getOrDefault("included", new ArrayList<>())) {
      included.add(new IndexFieldDescImpl(FieldPath.parseFrom(f), IndexFieldDesc.Order.None, false));
    }
    this.hashed = Boolean.TRUE.equals(entry.get("hashed"));
    this.disabled = Boolean.TRUE.equals(entry.get("disabled"));
  }

  @Override
  public String getIndexName() {
    return name;
  }

  @Override
  public String getIndexFid() {
    return fid;
  }

  @Override
  public String getPrimaryTablePath() {
    return primaryTablePath;
  }

  @Override
  public List<IndexFieldDesc> getIndexedFields() {
    return indexed;
  }

  @Override
  public Collection<IndexFieldDesc> getIncludedFields() {
    return included;
  }

  @Override
  public boolean isHashed() {
    return hashed;
  }

  @Override
  public boolean isDisabled() {
    return disabled;
  }

  @Override
  public Dbserver.SIndexInfo getIndexInfo() {
    return Dbserver.SIndexInfo.newBuilder().setVersion(Dbserver.SIndexInfo.Version.v6dot0).build();
  }
}
