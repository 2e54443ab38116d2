/*
 * Presents a primary table's _id key through the IndexDesc interface, so it can be weighed
 * alongside secondary indexes. Its single indexed field is _id ascending with no included fields,
 * and it reports itself as unique, full, non-hashed and never disabled. The table path, fid and
 * name are taken from the table at construction. EligibleIndex counts its included fields as
 * Integer.MAX_VALUE, and when cost and coverage tie its comparator orders it after the other
 * index.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.collect.ImmutableList;
import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.fs.proto.Dbserver;

import java.util.Collection;
import java.util.List;

import org.ojai.DocumentConstants;
import org.ojai.FieldPath;
import org.ojai.json.JsonOptions;

/**
 * An IndexDesc to represent the _id field.
 */
public class IdIndexDesc implements IndexDesc {

  public IdIndexDesc(BaseJsonTable table) {
    primaryTablePath = table.getName();
    indexFid = table.getFidStr();

    // The index name is the last path segment, e.g. "a/b/t" gives "t". With no slash, lastIndexOf
    // returns -1, so the whole path is kept.
    int lastSlashPos = primaryTablePath.lastIndexOf('/');
    indexName = primaryTablePath.substring(lastSlashPos + 1);
  }

  public String asJsonString() {
    return asJsonString(JsonOptions.DEFAULT);
  }

  public String asJsonString(JsonOptions jsonOptions) {
    // Serializes a document built from this descriptor.
    return MapRDBImpl.newDocument(this).asJsonString(jsonOptions);
  }

  /**
   * Shared instance describing _id as an ascending, non-functional field. Its JSON methods throw.
   */
  public static final IndexFieldDesc ID_INDEX_FIELD_DESC = new IdIndexFieldDesc();

  private static class IdIndexFieldDesc implements IndexFieldDesc {

    public String asJsonString() {
      throw new UnsupportedOperationException();
    }

    public String asJsonString(JsonOptions jsonOptions) {
      throw new UnsupportedOperationException();
    }

    @Override
    public FieldPath getFieldPath() {
      return DocumentConstants.ID_FIELD;
    }

    @Override
    public IndexFieldDesc.Order getSortOrder() {
      return IndexFieldDesc.Order.Asc;
    }

    @Override
    public boolean isFunctional() {
      return false;
    }

    public String getFunctionName() {
      return null;
    }

    public boolean isOnMTime() {
      return false;
    }
  }

  /**
   * A one-element immutable list, so getIndexedFields can return the same instance to every
   * caller.
   */
  private static final ImmutableList<IndexFieldDesc> idIndexFieldList;
  static {
    ImmutableList.Builder<IndexFieldDesc> builder = ImmutableList.builder();
    idIndexFieldList = builder.add(ID_INDEX_FIELD_DESC).build();
  }

  /**
   * The empty included-field list, also shared across all instances.
   */
  private static final ImmutableList<IndexFieldDesc> emptyFieldList;
  static {
    ImmutableList.Builder<IndexFieldDesc> builder = ImmutableList.builder();
    emptyFieldList = builder.build();
  }

  @Override
  public List<IndexFieldDesc> getIndexedFields() {
    return idIndexFieldList;
  }

  @Override
  public Collection<IndexFieldDesc> getIncludedFields() {
    return emptyFieldList;
  }

  @Override
  public boolean isHashed() {
    return false;
  }

  public boolean isUnique() {
    return true;
  }

  public boolean isExternal() {
    return false;
  }

  @Override
  public boolean isDisabled() {
    return false;
  }

  private final String primaryTablePath;

  @Override
  public String getPrimaryTablePath() {
    return primaryTablePath;
  }

  private final String indexFid;
  @Override
  public String getIndexFid() {
    return indexFid;
  }

  private final String indexName;

  @Override
  public String getIndexName() {
    return indexName;
  }

  public String getSystem() {
    return "maprdb";
  }

  public String getCluster() {
    return null;
  }

  public String getConnectionString() {
    return null;
  }

  /**
   * Zero partitions, matching isHashed returning false.
   */
  public int getNumHashPartitions() {
    return 0;
  }

  /**
   * No SIndexInfo exists for this descriptor, so callers must not ask for it.
   */
  public Dbserver.SIndexInfo getIndexInfo() {
    throw new UnsupportedOperationException();
  }

  public boolean isFullIndex() {
    return true;
  }

  /**
   * Nulls sort before other values.
   */
  public IndexDesc.NullOrdering getNullOrdering() {
    return IndexDesc.NullOrdering.NullFirst;
  }
}
