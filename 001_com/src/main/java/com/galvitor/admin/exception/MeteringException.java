/*
 * Checked exception for metering failures, carrying a message and optionally the underlying cause.
 */
package com.galvitor.admin.exception;

public class MeteringException extends Exception {
    public MeteringException(String errorMessage) {
        super(errorMessage);
    }

    public MeteringException(String errorMessage, Throwable err) {
        super(errorMessage, err);
    }
}
