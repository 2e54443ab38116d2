/*
 * Wraps a document iterator and turns each document's _id into its encoded row key through IdCodec
 * as each one is read, with no buffering.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.IdCodec;

import java.nio.ByteBuffer;
import java.util.Iterator;

import org.ojai.Document;

/** The row keys of the documents of an iterator. */
public class IdBufferIterator implements Iterator<ByteBuffer> {
  private final Iterator<Document> docIter;

  public IdBufferIterator(Iterator<Document> docIter) {
    this.docIter = docIter;
  }

  @Override
  public boolean hasNext() {
    return docIter.hasNext();
  }

  @Override
  public ByteBuffer next() {
    return IdCodec.encode(docIter.next().getId());
  }
}
