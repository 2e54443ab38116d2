// Stand-in for the platform's document database client (see README): the database's error.
package com.galvitor.db.exceptions;

import org.ojai.store.exceptions.StoreException;

public class DBException extends StoreException {
  public DBException(String message) {
    super(message);
  }

  public DBException(String message, Throwable cause) {
    super(message, cause);
  }

  public DBException(Throwable cause) {
    super(cause);
  }
}
