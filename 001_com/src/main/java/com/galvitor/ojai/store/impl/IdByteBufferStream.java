package com.galvitor.ojai.store.impl;

import java.nio.ByteBuffer;
import java.util.Iterator;

/** A stream that can hand over its documents' row keys directly. */
public interface IdByteBufferStream {
  /**
   * Lets a caller get row keys without reading whole documents.
   */
  Iterator<ByteBuffer> idBufferIterator();
}
