/*
 * Unchecked exception that carries only a message, for rejecting invalid input data.
 */
package com.galvitor.admin.exception;

public class BadDataException extends RuntimeException {
  public BadDataException(String message) {
    super(message);
  }
}
