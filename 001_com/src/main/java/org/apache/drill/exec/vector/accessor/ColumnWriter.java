package org.apache.drill.exec.vector.accessor;

/**
 * Column writer is the runtime interface used by clients to write
 * values into a column.
 */

public interface ColumnWriter extends ColumnAccessor, ScalarWriter {

  /**
   * Explicitly set the column to "null".
   */
  void setNull();

  /**
   * Return the writer for a tuple column as a map. Allowed only if
   * this is truly a map column.
   *
   * @return the tuple writer
   */
  TupleWriter map();

  /**
   * Return a writer for an array column. Allowed only if this is truly
   * an array column.
   *
   * @return the array writer
   */
  ArrayWriter array();
}
