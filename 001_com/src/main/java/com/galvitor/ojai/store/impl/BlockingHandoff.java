package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.galvitor.db.impl.MapRDBImpl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.ojai.Document;
import org.ojai.exceptions.OjaiException;
import org.ojai.exceptions.QueryTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands documents from a producer thread to a consumer iterator. The queue holds at most one
 * pending document, because put waits until the queue is empty.
 */
public abstract class BlockingHandoff implements Iterable<Document>, AutoCloseable {
  private static final Logger logger = LoggerFactory.getLogger(BlockingHandoff.class);

  private static class Action {
    public final Document nextDoc;
    public final boolean close;
    public final Exception ex;

    private Action(Document nextDoc, Exception ex, boolean close) {
      this.nextDoc = nextDoc;
      this.ex = ex;
      this.close = close;
    }

    public Action(Document doc) {
      this(doc, null, false);
    }

    public Action(Exception ex) {
      this(null, ex, false);
    }

    /**
     * CLOSE carries END_SENTINEL, so a close reads as end of stream. It is shared, so it is
     * compared by identity.
     */
    public static final Action CLOSE = new Action(END_SENTINEL, null, true);
  }

  private static final Document END_SENTINEL = MapRDBImpl.newDocument();
  private final LinkedList<Action> resultQueue;
  private boolean closeRequested;
  private final long timeoutMs;

  public BlockingHandoff(long timeoutMs) {
    resultQueue = new LinkedList<>();
    this.timeoutMs = timeoutMs;
  }

  protected void throwQueryTimeout() {
    throw new QueryTimeoutException("Query exceeded timeout (" + timeoutMs + ")");
  }

  /** Called when there is an attempt to get a document from the stream but the
    * query timeout was reached.
    * @param timeoutMs the query timeout in milliseconds
    */

  protected abstract void docTimeout(long timeoutMs);


  // Note: This is NOT an override of the Iterator.hasNext().  This is a helper
  // method that looks at the first item in the resultQueue, if any, and decides
  // whether to return true or false or throw an exception.
  // Any caller of hasNext(Action action) should call that method while holding
  // the lock on "this" object.
  private synchronized boolean hasNext(Action action) {
    logger.debug("hasNext(action) {} {} {} {}", action.close, action.ex, action.nextDoc != null, (action.nextDoc != END_SENTINEL));
    if (action.close) {
      return false;
    } else if (action.ex != null) {
      // The exception action is removed before it is thrown, so the exception is raised only once.
      // It is expected to be at the head of the queue.
      Action firstAction = resultQueue.remove();
      if (firstAction != action) {
        throw new IllegalStateException();
      }

      if (action.ex instanceof OjaiException) {
        throw (OjaiException)action.ex;
      }
      throw new OjaiException(action.ex);
    }

    // Returns true for Document.
    return action.nextDoc != END_SENTINEL;
  }

  // Waits until the action queue is non-empty or the timeout has run out.
  // An interrupt enqueues a close, which makes the queue non-empty.
  private synchronized void waitForAction() {
    long timeLeftMs = timeoutMs;
    // The remaining time is reduced by the time actually waited, so spurious wakeups do not extend
    // the overall timeout.
    while (timeLeftMs > 0 && resultQueue.size() == 0) {
      try {
        long startTime = System.currentTimeMillis();
        logger.debug("waitForAction() wait({})", timeLeftMs);
        wait(timeLeftMs);
        long endTime = System.currentTimeMillis();
        timeLeftMs -= (endTime - startTime);
      } catch (InterruptedException iex) {
        // An interrupt ends the wait by queuing a close. The loop then exits because the queue is
        // no longer empty.
        enqueueClose();
      }
    }
    logger.debug("waitForAction() timeLeftMs {} queue size {}", timeLeftMs, resultQueue.size());
    if (resultQueue.size() == 0) {
      docTimeout(timeoutMs);
      // docTimeout must throw an exception.  There is no way for this method
      // to return without the action queue having something in it.
      throw new IllegalStateException();
    }
  }

  // This method is NOT an override of Iterator.hasNext(), but can be called
  // by the Iterator.hasNext().
  private synchronized boolean hasNext() {
    waitForAction();
    Action action = resultQueue.peek();
    return hasNext(action);
  }

  private synchronized Document next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    // A CLOSE action is never polled, because hasNext returns false for it, so the end stays
    // visible to later calls.
    Action action = resultQueue.poll();
    // Wakes producers blocked in waitForSpace now that the queue has room.
    notifyAll();
    return action.nextDoc;
  }

  private synchronized void waitForSpace() {
    // A pending close stops the wait, so producers never block after close.
    while (!closeRequested && resultQueue.size() > 0) {
      try {
        logger.debug("waitForSpace() wait()");
        wait();
      } catch (InterruptedException iex) {
        enqueueClose();
      }
    }
    logger.debug("waitForSpace() closedRequested {} resultQqueue.size() {}", closeRequested, resultQueue.size());
  }

  public synchronized boolean put(Document doc) {
    Preconditions.checkArgument(doc != null);

    waitForSpace();
    if (closeRequested) {
      return false;
    }

    // An end-of-stream put becomes a close. Later puts then return false.
    if (doc == END_SENTINEL) {
      enqueueClose();
    } else {
      logger.debug("put() => adding doc");
      resultQueue.add(new Action(doc));
    }

    notifyAll();
    return true;
  }

  public synchronized void putException(Exception ex) {
    Preconditions.checkArgument(ex != null);
    waitForSpace();
    if (closeRequested) {
      return;
    }

    resultQueue.add(new Action(ex));
    // An exception is always followed by a close, so after it is thrown, hasNext reports end of
    // stream.
    enqueueClose();
    notifyAll();
  }

  public void putEos() {
    put(END_SENTINEL);
  }


  protected abstract void setup(CountDownLatch readyLatch);

  protected abstract void iteratorTimeout();

  private class DocumentIterator implements Iterator<Document> {
    @Override
    public boolean hasNext() {
      return BlockingHandoff.this.hasNext();
    }

    @Override
    public Document next() {
      return BlockingHandoff.this.next();
    }
  }

  @Override
  public Iterator<Document> iterator() {
    DocumentIterator documentIterator = new DocumentIterator();
    CountDownLatch readyLatch = new CountDownLatch(1);
    setup(readyLatch);
    try {
      // If the latch times out, the iterator is still returned. Only an interrupt reaches
      // iteratorTimeout.
      readyLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
      return documentIterator;
    } catch (InterruptedException iex) {
      logger.debug("iterator() => iteratorTimeout()");
      iteratorTimeout();
      throw new IllegalStateException();
    }
  }

  private synchronized void enqueueClose() {
    // This check keeps at most one CLOSE in the queue.
    if (closeRequested) {
      return;
    }

    logger.debug("enqueueClose()");
    resultQueue.add(Action.CLOSE);
    closeRequested = true;
  }

  @Override
  public synchronized void close() {
    enqueueClose();
    notifyAll();
  }
}
