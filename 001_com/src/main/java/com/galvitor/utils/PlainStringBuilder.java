/*
 * Writes into the wrapped StringBuilder without tracking any indent: pushIndent and popIndent
 * change nothing, and nextLine writes one space, so structured output stays on a single line.
 */
package com.galvitor.utils;

/**
 * Simple IndentingStringBuilder impl that doesn't track indenting.
 */
public class PlainStringBuilder extends IndentingStringBuilder {
  private static final char WHITESPACE = ' ';

  public PlainStringBuilder(final StringBuilder sb) {
    super(sb);
  }

  @Override
  public IndentingStringBuilder append(final String s) {
    sb.append(s);
    return this;
  }

  @Override
  public IndentingStringBuilder append(final char c) {
    sb.append(c);
    return this;
  }

  @Override
  public IndentingStringBuilder pushIndent() {
    return this;
  }

  @Override
  public IndentingStringBuilder popIndent() {
    return this;
  }

  @Override
  public IndentingStringBuilder nextLine() {
    sb.append(WHITESPACE);
    return this;
  }

  @Override
  public IndentingStringBuilder addComment(final String comment) {
    // The comment argument is never written; only a single space is appended.
    sb.append(WHITESPACE);
    return this;
  }

}
