package com.galvitor.ojai.store.impl;

import java.util.Iterator;

import org.ojai.Document;
import org.ojai.DocumentListener;
import org.ojai.DocumentReader;
import org.ojai.DocumentStream;
import org.ojai.exceptions.OjaiException;
import org.ojai.exceptions.StreamInUseException;

/**
 * Base of the query streams: a stream is iterated once, is closed once (closeDerived() then frees
 * what the subclass holds), and can be canceled, which the producing side polls.
 */
public abstract class AbstractDocumentStream implements DocumentStream {
  /**
   * Subclasses set this after checkState() in iterator(), so a second iteration fails.
   */
  protected volatile boolean isUsed;
  private volatile boolean closed;
  private volatile boolean canceled;

  /** Fails once the stream is closed or has been handed out for reading. */
  protected void checkState() {
    if (closed) {
      throw new IllegalStateException("The DocumentStream is closed");
    }
    if (isUsed) {
      throw new StreamInUseException("The DocumentStream is already in use");
    }
  }

  protected boolean isCanceled() {
    return canceled;
  }

  protected void cancelQuery() {
    canceled = true;
  }

  protected void closeDerived() throws OjaiException {
  }

  @Override
  public abstract Iterator<Document> iterator();

  @Override
  public void close() throws OjaiException {
    // Only the flag flip is locked: concurrent close() calls run closeDerived() once, outside the
    // lock.
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
    }
    // closed is already true, so if this throws, a later close() does not retry it.
    closeDerived();
  }

  /** Feeds the documents to the listener until it asks for no more; failures go to failed(). */
  @Override
  public void streamTo(DocumentListener listener) {
    // eos() is skipped when the listener stops early; failed() gets exceptions from iterator() and
    // from the listener alike.
    try {
      Iterator<Document> it = iterator();
      while (it.hasNext()) {
        if (!listener.documentArrived(it.next())) {
          return;
        }
      }
      listener.eos();
    } catch (Exception e) {
      listener.failed(e);
    }
  }

  @Override
  public Iterable<DocumentReader> documentReaders() {
    return () -> new Iterator<DocumentReader>() {
      private final Iterator<Document> it = iterator();

      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public DocumentReader next() {
        return it.next().asReader();
      }
    };
  }
}
