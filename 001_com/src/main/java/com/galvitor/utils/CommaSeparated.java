package com.galvitor.utils;

import com.google.common.base.Preconditions;

/**
 * This class writes a set of comma separated values into a StringBuilder or if none specified, into
 * a StringBuilder owned by this object.
 * It appends the passed start value at the constructor call and appends the final value when the
 * build() call is executed.  After build is called, no more values can be appended.
 */
public class CommaSeparated {

  private final SeparatorWriter sw;
  /**
   * May be a builder supplied by the caller and shared with other writers.
   */
  private final StringBuilder sb;
  private boolean isBuilt = false;
  /**
   * Cached so that build() returns the same string on every call.
   */
  private String built;
  private final String endString;

  private static final String SEPARATOR = ", ";

  /**
   * Constructor setting the start and end values for this writer.
   * @param startString
   * @param endString
   */
  public CommaSeparated(final String startString, final String endString) {
    this(new StringBuilder(), startString, endString);
  }

  /**
   * Constructor setting the start and end values for this writer and also the buffer Stringbuilder.
   * @param sb
   * @param startString
   * @param endString
   */
  public CommaSeparated(final StringBuilder sb, final String startString, final String endString) {
    this.sw = new SeparatorWriter(sb, SEPARATOR);
    this.sb = sb;
    // startString is written even if no value is ever appended, so building with no values gives
    // startString followed by endString, e.g. "[]".
    sb.append(startString);
    this.endString = endString;
  }

  /**
   * Adds the character c to the current CommaSeparated object.
   * If this is not the first time this method or the append(String s) method is called it will insert
   * a comma before adding the new value.
   * @param c the new value
   * @return
   */
  public CommaSeparated append(final char c) {
    // Appending after build() throws IllegalStateException.
    Preconditions.checkState(!isBuilt);
    // Order matters: any pending separator is written before the value, and the next value is then
    // flagged as needing one.
    sw.writeSeparator();
    sb.append(c);
    sw.needSeparator();
    return this;
  }

  /**
   * Adds the string object s to the current CommaSeparated object.
   * If this is not the first time this method or the append(String s) method is called it will insert
   * a comma before adding the new value.
   * @param s the new value
   * @return
   */
  public CommaSeparated append(final String s) {
    Preconditions.checkState(!isBuilt);
    sw.writeSeparator();
    sb.append(s);
    sw.needSeparator();
    return this;
  }

  /**
   * Adds the end string and returns the new String containing the resulting string with all the
   * comma separated values.
   * @return
   */
  public String build() {
    if (!isBuilt) {
      // endString is appended exactly once, and later calls return the cached string.
      sb.append(endString);
      built = sb.toString();
      isBuilt = true;
    }
    return built;
  }

  /**
   * If the building was complete, it returns the entire string.
   * If not, it returns the current state of the string builder until that moment.
   * @return
   */
  @Override
  public String toString() {
    // Before build(), the result lacks endString.
    return isBuilt ? built : sb.toString();
  }
}
