package com.galvitor.ojai.store.impl;

/**
 * A resource shared by reference count: it starts with one reference, addRef() takes another,
 * and the release of the last one frees it (free()).
 */
public abstract class SharedResource<T> {
  private final T resource;
  /**
   * The first reference belongs to whoever made the resource; that owner must release it too.
   */
  private int refCount = 1;

  protected SharedResource(T resource) {
    this.resource = resource;
  }

  public synchronized T get() {
    // Any use after the count has reached zero throws instead of handing out a freed resource.
    if (refCount <= 0) {
      throw new IllegalStateException("The shared resource is released");
    }
    return resource;
  }

  public synchronized void addRef() {
    if (refCount <= 0) {
      throw new IllegalStateException("The shared resource is released");
    }
    refCount++;
  }

  /**
   * Only the release that takes the count to zero reaches free, so free runs once. free runs
   * outside the lock, so a slow close does not block other callers of this object.
   */
  public void release() {
    synchronized (this) {
      if (refCount <= 0) {
        throw new IllegalStateException("The shared resource is released more often than taken");
      }
      if (--refCount > 0) {
        return;
      }
    }
    free(resource);
  }

  protected abstract void free(T resource);
}
