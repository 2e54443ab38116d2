// Stand-in for the platform's document database client (see README): wraps an I/O failure as the database's unchecked error.
package com.galvitor.db.exceptions;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class ExceptionHandler {
  private ExceptionHandler() {
  }

  public static DBException handle(IOException e, String where) {
    if (e instanceof FileNotFoundException) {
      return new TableNotFoundException(where + ": " + e.getMessage());
    }
    return new DBException(where + ": " + e.getMessage(), e);
  }
}
