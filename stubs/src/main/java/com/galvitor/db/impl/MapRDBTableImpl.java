// Stand-in for the platform's document database client (see README): a primary JSON table.
package com.galvitor.db.impl;

import com.galvitor.fs.jni.IndexSyncStateTracker;
import com.galvitor.fs.proto.Dbserver;

public class MapRDBTableImpl extends BaseJsonTable {

  MapRDBTableImpl(TableStore store) {
    super(store);
  }

  /** The stand-in applies every write at once (it keeps no indexes that lag), so any commit is synced. */
  public IndexSyncStateTracker createIndexSyncStateTracker(Dbserver.CommitContext commitContext) {
    return new IndexSyncStateTracker(() -> true, 0L);
  }
}
