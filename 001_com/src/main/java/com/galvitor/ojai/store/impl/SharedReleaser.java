package com.galvitor.ojai.store.impl;

/** Owns one reference to a shared resource and gives it back on close (try-with-resources). */
public class SharedReleaser<T> implements AutoCloseable {
  private final SharedResource<T> sharedResource;
  private boolean released;

  public SharedReleaser(SharedResource<T> sharedResource) {
    this.sharedResource = sharedResource;
  }

  public SharedResource<T> getSharedResource() {
    return sharedResource;
  }

  @Override
  public synchronized void close() {
    // A second close does nothing, so one taken reference is given back exactly once.
    if (!released) {
      released = true;
      sharedResource.release();
    }
  }
}
