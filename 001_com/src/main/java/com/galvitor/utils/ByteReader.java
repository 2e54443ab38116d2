package com.galvitor.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read only view over a sequence of bytes with a configurable byte order.
 */
public abstract class ByteReader {
  /**
   * Defaults to the platform's native order, which all multi-byte getters use.
   */
  private ByteOrder order = ByteOrder.nativeOrder();

  /**
   * Basic wrapper for a ByteArray in a ByteReader. This call builds an ByteArrayReader using the
   * complete array.
   * @param buff
   * @return
   */
  public static ByteReader wrap(final byte[] buff) {
    // A null buff throws NullPointerException here at buff.length, before the constructor's own
    // check.
    return new ByteArrayReader(buff, 0, buff.length);
  }
  /**
   * Basic wrapper for a ByteArray in a ByteReader. This call builds an ByteArrayReader using an offset and
   * a valid length.
   * @param buff
   * @return
   */
  public static ByteReader wrap(final byte[] buff, final int offset, final int length) {
    return new ByteArrayReader(buff, offset, length);
  }

  public static ByteReader wrap(final ByteBuffer buff) {
    return new ByteBufferReader(buff);
  }

  public ByteOrder getOrder() {
    return order;
  }

  public ByteReader setOrder(final ByteOrder order) {
    this.order = order;
    return this;
  }

  /**
   * Returns how many bytes this reader covers.
   * @return
   */
  public abstract int length();

  /**
   * This is the core method for the ByteReader.  Out of boundary access will lead to exceptions.
   * No explicit checks are performed on this method.
   * The calling routine is expected to perform the necessary check.
   * @return the next byte
   */
  public abstract byte nextUnsafe();

  /**
   * Returns the Byte at the specified idx. The idx is translates to the internal index.
   * @param idx
   * @return
   */
  public abstract byte getByte(int idx);

  public abstract ByteReader mark();

  public abstract ByteReader reset();

  public abstract byte[] copyOfRange(int from, int to);
  /**
   * Gives an 4 byte Int starting from the 'idx' index.
   * It uses the underlying chosen ByteOrder (default set to the native byte order).
   */
  public int getInt(final int idx) {
    // Any order other than BIG_ENDIAN is read as little-endian.
    return order == ByteOrder.BIG_ENDIAN ? getIntB(idx) : getIntL(idx);
  }

  /**
   * Gives an Long from the byte starting at the 'idx' index.
   * It uses the underlying chosen ByteOrder (default set to the native byte order).
   */
  public long getLong(final int idx) {
    return order == ByteOrder.BIG_ENDIAN ? getLongB(idx) : getLongL(idx);
  }


  /**
   * Gives an 4 byte Int starting from the 'idx' index assuming Little Endian order.
   * @param idx index of the next byte
   * @return 4 byte integer
   */
  protected int getIntL(final int idx) {
    // Little-endian: the byte at idx+3 is most significant, so bytes 12 34 56 78 give 0x78563412.
    return makeInt(getByte(idx + 3), getByte(idx + 2), getByte(idx + 1), getByte(idx));
  }

  /**
   * Gives an 4 byte Int starting from the 'idx' index assuming Big Endian order.
   * @param idx index of the next byte
   * @return 4 byte integer
   */
  protected int getIntB(final int idx) {
    // Big-endian: bytes 12 34 56 78 starting at idx give 0x12345678.
    return makeInt(getByte(idx), getByte(idx + 1), getByte(idx + 2), getByte(idx + 3));
  }

  /**
   * Utility method to compose a 4 byte int from 4 bytes.
   * @param b3
   * @param b2
   * @param b1
   * @param b0
   * @return
   */
  protected int makeInt(final byte b3, final byte b2, final byte b1, final byte b0) {
    // b3 needs no mask because the shift by 24 pushes its sign extension out. The others are
    // masked with 0xff so that a negative byte such as -1 does not set all the higher bits.
    return ((b3) << 24) |
        ((b2 & 0xff) << 16) |
        ((b1 & 0xff) << 8) |
        ((b0 & 0xff));
  }

  /**
   * Gives an 8 byte Long starting from the 'idx' index assuming Little Endian order.
   * @param  idx     the index of the next long
   * @return         the long value KISS style
   */
  protected long getLongL(final int idx) {
    return makeLong(getByte(idx + 7), getByte(idx + 6), getByte(idx + 5), getByte(idx + 4),
        getByte(idx + 3), getByte(idx + 2), getByte(idx + 1), getByte(idx));
  }

  /**
   * Gives an 8 byte Long starting from the 'idx' index assuming Big Endian order.
   * @param  idx     the index of the next long
   * @return         the long value KISS style
   */
  protected long getLongB(final int idx) {
    return makeLong(getByte(idx), getByte(idx + 1), getByte(idx + 2), getByte(idx + 3),
        getByte(idx + 4), getByte(idx + 5), getByte(idx + 6), getByte(idx + 7));
  }

  /**
   * Utility method to compose a 8 byte Long from 8 bytes.
   * @param b7
   * @param b6
   * @param b5
   * @param b4
   * @param b3
   * @param b2
   * @param b1
   * @param b0
   * @return
   */
  protected long makeLong(final byte b7, final byte b6, final byte b5, final byte b4,
                          final byte b3, final byte b2, final byte b1, final byte b0) {
    // Same scheme as makeInt: the sign bits of b7 are shifted out, and the rest are widened then
    // masked, so byte -1 becomes 0xff, not 0xffffffffffffffff.
    return ((((long)b7) << 56) |
        (((long)b6 & 0xff) << 48) |
        (((long)b5 & 0xff) << 40) |
        (((long)b4 & 0xff) << 32) |
        (((long)b3 & 0xff) << 24) |
        (((long)b2 & 0xff) << 16) |
        (((long)b1 & 0xff) << 8) |
        (((long)b0 & 0xff)));
  }
}
