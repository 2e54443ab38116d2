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

  @Override
  public boolean isIndex() {
    return true;
  }

  @Override
  public IndexDesc getIndexInfo() {
    return indexDesc;
  }
}
