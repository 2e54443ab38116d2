// Stand-in for the platform's security layer (see README): raised when a cluster call lacks valid credentials.
package com.galvitor.security;

public class MaprSecurityException extends Exception {
    public MaprSecurityException(String message) {
        super(message);
    }
}
