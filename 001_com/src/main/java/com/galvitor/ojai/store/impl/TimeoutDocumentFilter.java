/*
 * Imposes a time limit on reading an upstream stream by iterating it on an executor thread and
 * handing documents to the caller through a TimeoutHandoff. When the handoff starts, it runs an
 * UpstreamFetcher. The fetcher opens the upstream iterator, records its own thread, releases the
 * ready latch, and then puts each document, the end of stream, or a failure into the handoff. On a
 * document timeout, the handoff interrupts the recorded fetcher thread before raising the query
 * timeout.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.ojai.Document;
import org.ojai.DocumentStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeoutDocumentFilter extends AbstractDocumentFilter {

  private static final Logger logger = LoggerFactory.getLogger(TimeoutDocumentFilter.class);

  private final long timeoutMs;
  /**
   * Volatile because it is written by the fetcher thread and read by the thread that handles the
   * timeout.
   */
  private volatile Thread fetcherThread;
  private final TimeoutHandoff timeoutHandoff;
  private final ExecutorService executorService;

  private class TimeoutHandoff extends BlockingHandoff {

    public TimeoutHandoff() {
      // Reads the outer timeoutMs, so the constructor must assign that field before creating the
      // handoff or the handoff would get 0.
      super(timeoutMs);
    }

    @Override
    protected void iteratorTimeout() {
      throwQueryTimeout();
    }

    @Override
    protected void docTimeout(long timeoutMs) {
      // Locks the handoff, the same monitor the fetcher holds when clearing fetcherThread after a
      // failure, so the null check and the interrupt see one consistent value.
      synchronized (this) {
        if (fetcherThread != null) {
          fetcherThread.interrupt();
        }
      }
      throwQueryTimeout();
    }

    @Override
    protected void setup(CountDownLatch readyLatch) {
      executorService.execute(new UpstreamFetcher(readyLatch));
    }
  }

  public TimeoutDocumentFilter(DocumentStream upstreamStream, ExecutorService executorService, long timeoutMs) {

    super(upstreamStream);
    this.timeoutMs = timeoutMs;
    this.executorService = executorService;
    timeoutHandoff = new TimeoutHandoff();
  }

  // Pull from upstreamStream in a thread.
  // This lets us implement a timeout even when the upstream blocks.
  private class UpstreamFetcher implements Runnable {

    private final CountDownLatch readyLatch;

    public UpstreamFetcher(CountDownLatch readyLatch) {
      this.readyLatch = readyLatch;
    }

    @Override
    public void run() {

      // The upstream iterator is opened on this thread, so a blocking open also runs under the
      // timeout.
      TimeoutDocumentFilter.super.iterator();
      fetcherThread = Thread.currentThread();

      logger.debug("UpstreamFetcher.run() ready");
      // The latch is released only after the iterator is open and fetcherThread is set.
      readyLatch.countDown();

      while (true) {

        // Checked before each document, so cancellation ends the loop between documents.
        if (isCanceled()) {
          break;
        }

        try {
          if (docIter.hasNext()) {
            Document nextDoc = TimeoutDocumentFilter.this.docIter.next();
            logger.debug("UpstreamFetcher.run() put()");
            timeoutHandoff.put(nextDoc);
          } else {
            logger.debug("UpstreamFetcher.run() putEos()");
            timeoutHandoff.putEos();
            break;
          }
        } catch (Exception ex) {
          logger.debug("UpstreamFetcher.run() putException()");
          timeoutHandoff.putException(ex);
          synchronized (timeoutHandoff) {
            fetcherThread = null;
          }
          break;
        }
      }
    }
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    return timeoutHandoff.iterator();
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    if (upstreamStream == null) {
      return;
    }

    // Recursively call down
    ((OjaiQueryProperties)upstreamStream).getQueryPlan(planList);

    Map<String,Object> myMap = new HashMap<String,Object>();
    myMap.put("streamName", getClass().getSimpleName());

    Map<String,Object> valueMap = new HashMap<String,Object>();
    // timeoutMs: <value>
    valueMap.put("timeoutMs", timeoutMs);

    myMap.put("parameters", valueMap);

    planList.add(myMap);
  }
}
