package org.apache.drill.udfs;

import io.netty.buffer.DrillBuf;

import java.nio.charset.StandardCharsets;

public class UdfHelper {

  private UdfHelper() {
  }

  // The UTF-8 text of the bytes from start (inclusive) to end (exclusive) of a VarChar holder's buffer.
  public static String varcharHolderToString(DrillBuf buffer, int start, int end) {
    byte[] bytes = new byte[end - start];
    buffer.getBytes(start, bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
