package com.galvitor.ojai.store.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator that reports a failure found before iteration began: the first call throws it. */
public abstract class ErrorIterator<T> implements Iterator<T> {
  protected abstract void throwException();

  @Override
  public boolean hasNext() {
    // throwException() is expected to throw; if it returns, the iterator acts as empty and next()
    // throws NoSuchElementException.
    throwException();
    return false;
  }

  @Override
  public T next() {
    throwException();
    throw new NoSuchElementException();
  }
}
