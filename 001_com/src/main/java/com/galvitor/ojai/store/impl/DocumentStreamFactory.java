package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import org.ojai.DocumentStream;

/**
 * Makes the streams of a union one after another; create() returns null when there are no more.
 * Iterating gives the plan details of every part, without making the streams.
 */
public interface DocumentStreamFactory extends Iterable<OjaiQueryProperties> {
  /**
   * Stateful: every call moves on to the next part of the union.
   */
  DocumentStream create();
}
