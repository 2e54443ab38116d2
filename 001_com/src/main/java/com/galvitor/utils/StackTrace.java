package com.galvitor.utils;

import java.util.Arrays;

/**
 * The call stack of the current thread where the object is made, for logs that show who called.
 */
public class StackTrace {
  private final StackTraceElement[] elements;

  public StackTrace() {
    StackTraceElement[] all = Thread.currentThread().getStackTrace();
    // drops Thread.getStackTrace and this constructor
    this.elements = Arrays.copyOfRange(all, Math.min(2, all.length), all.length);
  }

  public StackTraceElement[] getElements() {
    return elements.clone();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Stack trace:");
    for (StackTraceElement element : elements) {
      sb.append("\n\tat ").append(element);
    }
    return sb.toString();
  }
}
