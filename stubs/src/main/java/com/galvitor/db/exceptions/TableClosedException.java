// Stand-in for the platform's document database client (see README): table is closed.
package com.galvitor.db.exceptions;

public class TableClosedException extends DBException {
  public TableClosedException() {
    super("table is closed");
  }

  public TableClosedException(String message) {
    super(message);
  }
}
