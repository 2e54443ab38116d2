/*
 * Base for streams that pass documents straight through from an upstream DocumentStream,
 * forwarding iteration, closing and query properties to it. Subclasses extend iterator() or
 * closeDerived() to add work around that delegation.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.Iterator;

import org.ojai.Document;
import org.ojai.DocumentStream;

public abstract class AbstractDocumentFilter extends AbstractDocumentStream implements OjaiQueryProperties {
  protected final DocumentStream upstreamStream;
  protected Iterator<Document> docIter;

  public AbstractDocumentFilter(DocumentStream upstreamStream) {
    this.upstreamStream = upstreamStream;
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    docIter = upstreamStream.iterator();
    return docIter;
  }

  @Override
  protected void closeDerived() {
    if (upstreamStream != null) {
      upstreamStream.close();
    }
  }

  @Override
  public QueryPath getQueryPath() {
    // Casts the upstream stream, so it must implement OjaiQueryProperties or these getters throw
    // ClassCastException.
    return ((OjaiQueryProperties)upstreamStream).getQueryPath();
  }

  @Override
  public String getIndexUsed() {
    return ((OjaiQueryProperties) upstreamStream).getIndexUsed();
  }
}
