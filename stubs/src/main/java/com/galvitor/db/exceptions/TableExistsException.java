// Stand-in for the platform's document database client (see README): table exists.
package com.galvitor.db.exceptions;

public class TableExistsException extends DBException {
  public TableExistsException() {
    super("table exists");
  }

  public TableExistsException(String message) {
    super(message);
  }
}
