package com.galvitor.ojai.store.impl;

import java.util.concurrent.CountDownLatch;

import org.ojai.Document;
import org.ojai.DocumentListener;

/** Takes in the results of a statement run for its effect and opens the latch when it ends or fails. */
public class ContinuationListener implements DocumentListener {
  private final CountDownLatch continuationLatch;

  public ContinuationListener(CountDownLatch continuationLatch) {
    this.continuationLatch = continuationLatch;
  }

  @Override
  public boolean documentArrived(Document document) {
    // Discards each document and always asks for more, so the statement runs to its end.
    return true;
  }

  @Override
  public void eos() {
    continuationLatch.countDown();
  }

  @Override
  public void failed(Exception e) {
    // The failure is not recorded here; subclasses override this to keep it.
    continuationLatch.countDown();
  }
}
