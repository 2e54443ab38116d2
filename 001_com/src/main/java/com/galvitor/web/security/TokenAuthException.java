package com.galvitor.web.security;

import org.springframework.security.core.AuthenticationException;

/**
 * A Bearer token that could not be read or checked.
 */
public class TokenAuthException extends AuthenticationException {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the jjwt failure as the cause, so it stays visible to the caller.
     */
    public TokenAuthException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
