package com.galvitor.utils;

import com.google.common.base.Preconditions;

import java.util.Arrays;

/**
 * ByteArrayReader is the read only ByteReader wrapping around a byte array.
 */
public class ByteArrayReader extends ByteReader {

  /**
   * baseIdx is where index 0 of getByte maps to, and maxIdx is one past the last valid byte.
   */
  private final int baseIdx;
  private final int length;
  private final int maxIdx;

  private final byte[] buffer;
  private int cursor;
  /**
   * -1 means no mark is set, and reset() consumes the mark.
   */
  private int mark = -1;


  /**
   * Constructs a ByteReader for the given buff starting at 'offset' and valid for length 'length'.
   * Most users should call the static wrap() method for generating an instance of this class.
   * @param buff
   * @param offset
   * @param len
   */
  ByteArrayReader(final byte[] buff, final int offset, final int len) {
    Preconditions.checkNotNull(buff);
    buffer = buff;
    length = len;
    cursor = offset;
    baseIdx = offset;
    maxIdx = offset + len;
    // e.g. offset 4 and len 8 require buff.length of at least 12.
    Preconditions.checkArgument(maxIdx <= buff.length, "Either the offset of the length is outside the array boundary");
  }

  @Override
  public int length() {
    return length;
  }

  /**
   * This is the core method for the ByteReader.  Out of boundary access will lead to exceptions.
   * No explicit checks are performed on this method.
   * The calling routine is expected to perform the necessary check.
   * @return the next byte
   */
  @Override
  public byte nextUnsafe() {
    // The cursor is an absolute array index that starts at offset.
    return buffer[cursor++];
  }

  /**
   * Returns the Byte at the specified idx. The idx is translates to the internal index.
   * @param idx
   * @return
   */
  @Override
  public byte getByte(final int idx) {
    return buffer[baseIdx + idx];
  }

  /**
   * Mark the current position of this ByteArrayReader.
   * Only the most recently marked can be reset.
   * @return itself for call chaining
   */
  @Override
  public ByteReader mark() {
    mark = cursor;
    return this;
  }

  /**
   * Reset the ByteArrayReader to the last marked boundary.
   * @return
   */
  @Override
  public ByteReader reset() {
    if (mark != -1) {
      cursor = mark;
      // Clearing the mark makes a second reset() a no-op until mark() is called again.
      mark = -1;
    }
    return this;
  }

  /**
   * Wrap around the Arrays.copyOfRange method
   * @param from
   * @param to
   * @return
   */
  @Override
  public byte[] copyOfRange(final int from, final int to) {
    // from and to index the whole backing array, not positions relative to baseIdx.
    return Arrays.copyOfRange(buffer, from, to);
  }
}
