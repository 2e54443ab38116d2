package com.galvitor.utils;

public final class Crypto {
  /*
   * Start of magic numbers based on FNV hash algorithm
   */
  private static final long FNV_offset_basis_64 = 0xcbf29ce484222325L;

  private static final long FNV_prime_64 = 1099511628211L;
  private static final int FNV_offset_basis_32 = -2128831035;
  private static final int FNV_prime_32 = 16777619;
  /*
   * End of magic numbers based on FNV hash algorithm
   */

  /**
   * Implementation of the FNV 32-bit hash algorithm.
   *
   * @param val the input to be hashed
   * @return hashed value
   */
  public static int fnvHash32(final int val) {
    int hashval = FNV_offset_basis_32;
    int tmpVal = val;
    // FNV-1a order: each octet is xored in and then multiplied. The four octets are taken lowest
    // first, and the multiply wraps modulo 2^32.
    for (int i = 0; i < 4; i++) {
      final int octet = tmpVal & 0x00ff;
      tmpVal >>= 8;
      hashval = hashval ^ octet;
      hashval *= FNV_prime_32;
    }
    /* if the hash is negative, make it positive */
    return Math.abs(hashval);
  }

  /**
   * Implementation of the FNV 64-bit hash algorithm.
   *
   * @param val the input to be hashed
   * @return hashed value
   */
  public static long fnvHash64(final long val) {
    long hashval = FNV_offset_basis_64;
    long tmpVal = val;
    for (int i = 0; i < 8; i++) {
      final long octet = tmpVal & 0x00ff;
      tmpVal >>= 8;
      hashval = hashval ^ octet;
      hashval *= FNV_prime_64;
    }
    /* if the hash is negative, make it positive */
    return Math.abs(hashval);
  }

  /**
   * Compute/Calculate the XOR checksum over the array of bytes.
   *
   * @param buf
   * @return
   */
  public static byte computeXor(final byte[] buf) {
    // An empty array gives 0.
    byte b = 0;
    int len = buf.length;

    for (int i = 0; i < len; i++)
      b ^= buf[i];

    return b;
  }

  public static byte computeXor(final ByteReader buf) {
    // Reads length() bytes from the current cursor, and reset() restores it. This replaces any
    // earlier mark the caller set.
    buf.mark();
    int mlen = buf.length();
    byte b = 0;

    for (int i = 0; i < mlen; i++)
      b ^= buf.nextUnsafe();
    buf.reset();
    return b;
  }

  public static int computeXorCrc32Unalign(final ByteReader buf) {
    buf.mark();
    int crc = 0;
    int index = 0;
    int len = buf.length();
    // Split into whole 4-byte words and the trailing bytes
    int k = len / 4;
    // e.g. len 11: k is 2, bytes 8, 9 and 10 go into the low bytes of crc, and compute covers
    // bytes 0 to 7.
    int bytesLeft = len % 4;
    if (bytesLeft != 0) {
      int off = len - bytesLeft;
      crc ^= buf.getByte(index + off);
      off += 1;
      if (--bytesLeft != 0) {
        crc ^= buf.getByte(index + off) << 8;
        off += 1;
        if (--bytesLeft != 0) {
          crc ^= buf.getByte(index + off) << 16;
        }
      }
    }
    if (k != 0) {
      crc ^= compute(buf, index, k * 4);
    }
    buf.reset();
    return crc;
  }

  private static int compute(final ByteReader buf, final int idx, final int size) {
    int crc = 0;
    long crc64 = 0l;
    int len = size;
    int data = buf.getInt(idx);
    int index = idx;

    // Taken only for an index not on an 8-byte boundary. The first int is then used on its own.
    if ((index % 8) != 0) {
      crc = data;
      index += 4;
      len -= 4;
    }
    int count8 = len / 8;
    int left = len % 8;

    int index64 = index;
    while (count8 > 0) {
      final long data64 = buf.getLong(index64);
      crc64 = crc64 ^ data64;
      index64 += 8;
      count8--;
    }

    // Folds the 64-bit xor into 32 bits by xoring its two halves.
    if (crc64 != 0l) {
      // lsb is least-significant bits and msb is most-significant 32-bits
      int lsb = (int) crc64;
      int msb = (int) (crc64 >>> 32);
      crc ^= lsb ^ msb;
    }

    /* Finish anything left */
    if (left != 0) {
      // size is a multiple of 4, so left is 0 or 4 and one int covers it. e.g. size 12 reads one
      // long, then the int at 8.
      int val = buf.getInt(index64);
      crc ^= val;
    }
    return crc;
  }

}
