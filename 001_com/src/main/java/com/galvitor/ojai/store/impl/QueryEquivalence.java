package com.galvitor.ojai.store.impl;

import com.google.common.base.Equivalence;

/**
 * Two queries are equivalent when they have the same shape (see OjaiQuery.structuralEquals), so a
 * plan made for one fits the other.
 */
public class QueryEquivalence extends Equivalence<OjaiQuery> {
  @Override
  protected boolean doEquivalent(OjaiQuery a, OjaiQuery b) {
    // Guava calls these only with non-null queries; a null is equivalent only to another null.
    return a.structuralEquals(b);
  }

  @Override
  protected int doHash(OjaiQuery query) {
    // Must agree with structuralEquals: queries of the same shape must hash alike.
    return query.structuralHashCode();
  }
}
