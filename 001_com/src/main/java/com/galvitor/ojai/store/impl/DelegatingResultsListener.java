/*
 * Forwards each Drill query callback to a delegate listener through a RunnableQueue built over the
 * given executor, so the callback thread submits the work rather than calling the delegate itself.
 * Each of the four callbacks wraps its delegate call in a Runnable with final captured arguments.
 * The id only tags log lines and the queue. terminate() stops the queue.
 */
package com.galvitor.ojai.store.impl;

import java.util.concurrent.ExecutorService;

import org.apache.drill.common.exceptions.UserException;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.proto.helper.QueryIdHelper;
import org.apache.drill.exec.rpc.ConnectionThrottle;
import org.apache.drill.exec.rpc.user.QueryDataBatch;
import org.apache.drill.exec.rpc.user.UserResultsListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DelegatingResultsListener implements UserResultsListener {
  private static final Logger logger =  LoggerFactory.getLogger(DelegatingResultsListener.class);
  private final RunnableQueue runnableQueue;
  private final UserResultsListener delegateListener;
  private final int id;

  public DelegatingResultsListener(ExecutorService executorService, int id, UserResultsListener delegateListener) {
    this.runnableQueue = new RunnableQueue(executorService, id);
    this.delegateListener = delegateListener;
    this.id = id;
  }

  @Override
  public void queryIdArrived(final UserBitShared.QueryId queryId) {
    logger.debug("DelegatingResultsListener[" + id + "].queryIdArrived(queryId = " + QueryIdHelper.getQueryId(queryId) + ")");
    runnableQueue.execute(new Runnable() {
      @Override
      public void run() {
        delegateListener.queryIdArrived(queryId);
      }
    });
    // This second log line marks submission only; the delegate call may not have run yet.
    logger.debug("DelegatingResultsListener[" + id + "].queryIdArrived(queryId = " + QueryIdHelper.getQueryId(queryId) + ") submitted");
  }

  @Override
  public void submissionFailed(final UserException ex) {
    logger.debug("DelegatingResultsListener[" + id + "].submissionFailed(ex = " + ex + ")");
    runnableQueue.execute(new Runnable() {
      @Override
      public void run() {
        delegateListener.submissionFailed(ex);
      }
    });
    logger.debug("DelegatingResultsListener[" + id + "].submissionFailed(ex = " + ex + ") submitted");
  }

  @Override
  public void dataArrived(final QueryDataBatch result, final ConnectionThrottle throttle) {
    logger.debug("DelegatingResultsListener[" + id + "].dataArrived(...)");
    // The batch and throttle are handed to the delegate unchanged, and this class never releases
    // the batch itself.
    runnableQueue.execute(new Runnable() {
      @Override
      public void run() {
        delegateListener.dataArrived(result, throttle);
      }
    });
    logger.debug("DelegatingResultsListener[" + id + "].dataArrived(...) submitted");
  }

  @Override
  public void queryCompleted(final UserBitShared.QueryResult.QueryState state) {
    logger.debug("DelegatingResultsListener[" + id + "].queryCompleted(" + state + ")");
    runnableQueue.execute(new Runnable() {
      @Override
      public void run() {
        delegateListener.queryCompleted(state);
      }
    });
    logger.debug("DelegatingResultsListener[" + id + "].queryCompleted(" + state + ") submitted");
  }

  /**
   * Stops the queue built in the constructor; the delegate is not told about it here.
   */
  public void terminate() {
    runnableQueue.terminate();
  }
}
