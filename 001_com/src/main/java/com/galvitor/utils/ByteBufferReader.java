package com.galvitor.utils;

import com.google.common.base.Preconditions;
import org.apache.hadoop.hbase.util.Bytes;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * ByteBufferReader is the read only ByteReader wrapping around a java nio ByteBuffer.
 */
public class ByteBufferReader extends ByteReader {

  private final int baseIdx;
  private final int length;

  /**
   * The wrapped buffer is used directly: nextUnsafe moves its position, and mark/reset use its own
   * mark.
   */
  private final ByteBuffer buffer;

  /**
   * Constructs a ByteBufferReader given the buffer to wrap.
   * Most users should call the static wrap() method for generating an instance of this class.
   * @param buff
   */
  ByteBufferReader(final ByteBuffer buff) {
    Preconditions.checkNotNull(buff);
    buffer = buff;
    // length and baseIdx are captured at construction, so later reads do not change length().
    length = buff.remaining();
    baseIdx = buff.position();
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
    return buffer.get();
  }

  /**
   * Returns the Byte at the specified idx. The idx is translates to the internal index.
   * @param idx
   * @return
   */
  @Override
  public byte getByte(final int idx) {
    // Absolute get, so the buffer position is untouched. idx 0 is the position at construction.
    return buffer.get(baseIdx + idx);
  }

  /**
   * Mark the current position of this ByteBufferReader
   * Only the most recently marked one can be reset.
   * @return itself for chained calls
   */
  @Override
  public ByteReader mark() {
    this.buffer.mark();
    return this;
  }

  /**
   * Reset the ByteBufferReader to the last marked boundary.
   * @return
   */
  @Override
  public ByteReader reset() {
    // ByteBuffer.reset throws InvalidMarkException if no mark is set. Unlike ByteArrayReader, the
    // mark stays set afterwards.
    this.buffer.reset();
    return this;
  }

  /**
   * Indirect call to Arrays.copyOfRange
   * This uses Bytes.getBytes for the ByteBuffer parameter.  The performance might not be the greatest.
   * @param from
   * @param to
   * @return
   */
  @Override
  public byte[] copyOfRange(final int from, final int to) {
    return Arrays.copyOfRange(Bytes.getBytes(buffer), from, to);
  }

  /**
   * Creates a ByteBufferReader wrapping the given buffer.
   * @param buff
   * @return
   */
  public static ByteReader wrap(final ByteBuffer buff) {
    return new ByteBufferReader(buff);
  }
}
