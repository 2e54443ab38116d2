/*
 * Wraps an upstream query stream so that closing it also runs one SQL statement in a shared Drill
 * session and waits for that statement to finish. The constructor takes a reference on the
 * session, and closeDerived releases it whether the statement succeeds or fails. A statement
 * failure, or an interrupt while waiting, is logged and rethrown as an OjaiException. The plan
 * report puts this step after the upstream's entries.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.ojai.DocumentStream;
import org.ojai.exceptions.OjaiException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a statement (such as resetting a session option) in the shared session once the query
 * stream is closed, then gives back its use of the session.
 */
public class DrillPostludeFilter extends AbstractDocumentFilter {
  private static final Logger logger = LoggerFactory.getLogger(DrillPostludeFilter.class);

  private final OjaiConnection ojaiConnection;
  private final SharedDrillSession sharedDrillSession;
  private final String sql;

  public DrillPostludeFilter(DocumentStream upstreamStream, OjaiConnection ojaiConnection,
                             SharedDrillSession sharedDrillSession, String sql) {
    super(upstreamStream);
    Preconditions.checkArgument(sql != null);
    Preconditions.checkArgument(sharedDrillSession != null);
    this.ojaiConnection = ojaiConnection;
    this.sharedDrillSession = sharedDrillSession;
    this.sql = sql;
    // Paired with the close() in closeDerived's finally block, so the session stays held from
    // construction until this stream is closed.
    this.sharedDrillSession.addRef();
  }

  @Override
  protected void closeDerived() {
    try {
      super.closeDerived();
      // A one-slot array, so the anonymous listener can record the failure it sees for the check
      // after the wait.
      final Exception[] failure = new Exception[1];
      CountDownLatch latch = new CountDownLatch(1);
      DrillDocumentStream drillStream =
          new DrillDocumentStream(ojaiConnection, QueryContext.newBuilder(sql).build(), sharedDrillSession);
      try {
        drillStream.streamTo(new ContinuationListener(latch) {
          @Override
          public void failed(Exception ex) {
            failure[0] = ex;
            super.failed(ex);
          }
        });
        // Blocks until the listener sees the end of the stream or a failure, since both count the
        // latch down.
        latch.await();
      } catch (InterruptedException ie) {
        failure[0] = ie;
      } finally {
        drillStream.close();
      }
      if (failure[0] != null) {
        logger.debug("Postlude '" + sql + "' failed", failure[0]);
        throw new OjaiException(failure[0]);
      }
    } finally {
      sharedDrillSession.close();
    }
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    if (upstreamStream == null) {
      return;
    }
    ((OjaiQueryProperties) upstreamStream).getQueryPlan(planList);
    Map<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", this.getClass().getSimpleName());
    Map<String, Object> valueMap = new HashMap<String, Object>();
    valueMap.put("sql", sql);
    myMap.put("parameters", valueMap);
    planList.add(myMap);
  }
}
