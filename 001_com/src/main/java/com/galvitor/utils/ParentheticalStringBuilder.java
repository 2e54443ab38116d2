package com.galvitor.utils;

/**
 * Prepends the open string before the first item and appends the close string on close,
 * if anything was written.
 */
public class ParentheticalStringBuilder extends PrependingStringBuilder implements AutoCloseable {
  private final String closeString;
  private boolean closed = false;

  public ParentheticalStringBuilder(final IndentingStringBuilder sb, final String openString,
                                    final String closeString) {
    super(sb, openString);
    this.closeString = closeString;
  }
  public ParentheticalStringBuilder(final IndentingStringBuilder sb) {
    this(sb, "(", ")");
  }

  @Override
  public void close() throws Exception {
    // Makes close idempotent, so try-with-resources plus an explicit close writes the close string
    // only once.
    if (closed) {
      return;
    }
    // If nothing triggered the open string, no close string is written either.
    if (triggered()) {
      append(closeString);
    }
    closed = true;
  }
}
