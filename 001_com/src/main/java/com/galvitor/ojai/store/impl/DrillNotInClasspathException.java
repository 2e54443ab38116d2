package com.galvitor.ojai.store.impl;

import com.galvitor.db.exceptions.DBException;

/** The query needs the query service, but the Drill client classes are not on the class path. */
public class DrillNotInClasspathException extends DBException {
  private static final String MESSAGE = "This query needs the query service, but the Drill client is not on the class path";

  public DrillNotInClasspathException() {
    super(MESSAGE);
  }

  /**
   * Keeps the underlying error as the cause while the message stays the same.
   */
  public DrillNotInClasspathException(Throwable cause) {
    super(MESSAGE, cause);
  }
}
