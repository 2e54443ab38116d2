// Stand-in for the platform's document database client (see README): table not found.
package com.galvitor.db.exceptions;

public class TableNotFoundException extends DBException {
  public TableNotFoundException() {
    super("table not found");
  }

  public TableNotFoundException(String message) {
    super(message);
  }
}
