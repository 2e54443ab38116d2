// Stand-in for the platform's document database client (see README): byte buffer helpers.
package com.galvitor.db.util;

import java.nio.ByteBuffer;

public final class ByteBufs {
  private ByteBufs() {
  }

  public static ByteBuffer wrap(byte[] bytes) {
    return bytes == null ? null : ByteBuffer.wrap(bytes);
  }
}
