// Stand-in for the platform's document database client (see README): the table of a secondary index.
package com.galvitor.db.impl;

import com.galvitor.db.index.IndexDesc;
import org.apache.hadoop.fs.Path;

public class MapRDBIndexImpl extends BaseJsonTable {
  private final IndexDesc indexDesc;

  MapRDBIndexImpl(TableStore store, IndexDesc indexDesc) {
    super(store);
    this.indexDesc = indexDesc;
  }

  public String getIndexName() {
    return indexDesc.getIndexName();
  }

  public Path getTablePath() {
    return new Path(indexDesc.getPrimaryTablePath());
  }

  /** The stand-in keeps index rows as plain documents, so they read the same decoded or not. */
  public MapRDBIndexImpl setDecodeIndexValues(boolean decode) {
    return this;
  }

  @Override
  public boolean isIndex() {
    return true;
  }

  @Override
  public IndexDesc getIndexInfo() {
    return indexDesc;
  }
}
