package com.galvitor.utils;

/**
 * This is a base class for a StringBuilder that can support indenting by interfacing with
 * an underlying StringBuilder.  It is expected to be used as a way to write pretty strings even
 * when outputting a String through a machine.
 */
public abstract class IndentingStringBuilder {
  /**
   * Shared with the caller's builder and written to directly, so toString and length reflect
   * everything written through any holder.
   */
  protected final StringBuilder sb;

  /**
   * Use base constructor for a plain IndentingStringBuilder
   * @param sb
   */
  public IndentingStringBuilder(final StringBuilder sb) {
    this.sb = sb;
  }

  /**
   * Returns a basic toString on the underlying StringBuilder.
   * @return
   */
  @Override
  public String toString() {
    return sb.toString();
  }

  /**
   * The current underlying length.
   * @return
   */
  public int length() {
    // Counts every character in the shared builder, including those written by others.
    return sb.length();
  }

  /**
   * Appends a string to the underlying buffer
   * @param v
   * @return
   */
  public IndentingStringBuilder append(final String v) {
    sb.append(v);
    return this;
  }

  /**
   * Appends a char to the underlying buffer
   * @param v
   * @return
   */
  public IndentingStringBuilder append(final char v) {
    sb.append(v);
    return this;
  }

  /**
   * Appends a long to the underlying buffer
   * @param v
   * @return
   */
  public IndentingStringBuilder append(final long v) {
    // Appends the decimal text of v.
    sb.append(v);
    return this;
  }

  /**
   * Appends a "newline" to the underlying StringBuilder and triggers to append the next item with the
   * corresponding indent setting.
   * @return
   */
  public abstract IndentingStringBuilder nextLine();

  /**
   * Set the item characteristic to a one level deeper indent.
   * @return
   */
  public abstract IndentingStringBuilder pushIndent();

  /**
   * Sets the item characteristic to a one level that is outside the current level (one level out).
   * @return
   */
  public abstract IndentingStringBuilder popIndent();

  /**
   * Adds a comment after the current item characteristic.
   * @param comment
   * @return
   */
  public abstract IndentingStringBuilder addComment(String comment);
}
