/*
 * Wraps an upstream document stream so that iteration begins only after the primary table's
 * indexes have synced with a given commit context. The constructor finds the primary table, either
 * directly or through an index's table path, and holds a shared reference that closeDerived
 * releases. iterator() polls an IndexSyncStateTracker, sleeping for its estimated wait between
 * checks, and only then returns the upstream iterator. getQueryPlan appends this stream's own
 * entry after the upstream entries.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.MapRDBIndexImpl;
import com.galvitor.db.impl.MapRDBTableImpl;
import com.galvitor.db.impl.OjaiQueryProperties;
import com.galvitor.fs.jni.IndexSyncStateTracker;
import com.galvitor.fs.proto.Dbserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.exceptions.OjaiException;

public class CommitWaitStream extends AbstractDocumentFilter {
  private final SharedResource<BaseJsonTable> sharedTable;
  private final MapRDBTableImpl dbTable;
  private final Dbserver.CommitContext commitContext;
  private final String priTablePath;

  public CommitWaitStream(DocumentStream upstreamStream, SharedResource<BaseJsonTable> sharedTable, Dbserver.CommitContext commitContext) {
    super(upstreamStream);
    BaseJsonTable argTable = sharedTable.get();
    if (argTable instanceof MapRDBTableImpl) {
      this.dbTable = (MapRDBTableImpl)argTable;
      this.sharedTable = sharedTable;
      // A table passed in directly is shared with the caller, so its count is raised here to
      // balance the release in closeDerived.
      sharedTable.addRef();
    } else if (argTable instanceof MapRDBIndexImpl) {
      Path tablePath = ((MapRDBIndexImpl) argTable).getTablePath();
      this.dbTable = (MapRDBTableImpl)MapRDBImpl.getTable(tablePath);
      // For an index, the primary table is opened from the index's table path and wrapped in a new
      // SharedTable. closeDerived then releases that wrapper instead.
      this.sharedTable = new SharedTable(dbTable);
    } else {
      throw new IllegalArgumentException("unexpected table implementation "  + argTable.getClass());
    }
    this.priTablePath = dbTable.getPath().toString();
    this.commitContext = commitContext;
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    IndexSyncStateTracker tracker = dbTable.createIndexSyncStateTracker(this.commitContext);
    try {
      // An IOException or interrupt in this loop is not thrown from iterator(). It comes back as
      // an ErrorIterator whose throwException raises it wrapped in an OjaiException.
      while (!tracker.haveIndexesSynced()) {
        long waitMs = tracker.getEstimatedWaitMs();
        Thread.sleep(waitMs);
      }
    } catch (IOException ioe) {
      return new ErrorIterator<Document>() {
        @Override
        protected void throwException() {
          throw new OjaiException(ioe);
        }
      };
    } catch (InterruptedException ie) {
      return new ErrorIterator<Document>() {
        @Override
        protected void throwException() {
          throw new OjaiException(ie);
        }
      };
    }

    return super.iterator();
  }

  @Override
  protected void closeDerived() {
    // Releases the table reference before closing the upstream stream.
    sharedTable.release();
    super.closeDerived();
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    if (upstreamStream == null) {
      return;
    }
    ((OjaiQueryProperties)upstreamStream).getQueryPlan(planList);

    // Upstream entries are added first, so this stream's entry always comes after them in
    // planList.
    Map<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", getClass().getSimpleName());
    Map<String, Object> valueMap = new HashMap<String, Object>();
    if (commitContext != null) {
      valueMap.put("commitContext", commitContext);
    }
    valueMap.put("primaryTable", priTablePath);
    myMap.put("parameters", valueMap);
    planList.add(myMap);
  }
}
