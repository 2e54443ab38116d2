package com.galvitor.utils;

/**
 * The call stack where it was made, for debug logs: {@code toString()} lists its frames, one a line.
 */
public class StackTrace {
  private final StackTraceElement[] frames;

  public StackTrace() {
    StackTraceElement[] all = new Throwable().getStackTrace();
    // Drops the top frame, this constructor, so the trace starts at the caller. Math.min keeps an
    // empty stack array from making copyOfRange fail.
    frames = java.util.Arrays.copyOfRange(all, Math.min(1, all.length), all.length);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Stack trace:");
    for (StackTraceElement frame : frames) {
      sb.append("\n\tat ").append(frame);
    }
    return sb.toString();
  }
}
