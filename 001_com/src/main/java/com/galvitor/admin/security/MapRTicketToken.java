package com.galvitor.admin.security;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Unauthenticated form carries the ticket bytes. Authenticated form carries the principal,
 * authorities and encrypted response.
 */
public class MapRTicketToken extends AbstractAuthenticationToken {

    /**
     * Ticket data
     */
    private final byte[] token;
    /**
     * The identity of the principal assigned to the authentication. This is
     * a common property of authentications represented here.
     */
    private final Object principal;

    /**
     * Indicates if user is intending to impersonate other user.
     */
    private boolean impersonateUser;

    /**
     * Encrypted, Base64-encoded authentication response for the client
     */
    private String respEncrypted;

    /**
     * Must change if the serialized form changes, or stored tokens will fail to deserialize.
     */
    private static final long serialVersionUID = 4L;

    /**
     * Constructor
     *
     * @param ticket corresponding ticket
     * @param impersonateUser indicates that user wants to impersonate other user
     */
    public MapRTicketToken(final byte[] ticket, final boolean impersonateUser) {
        // No authorities, and isAuthenticated() stays false, so the provider must still run.
        super(null);
        this.token = ticket;
        this.principal = null;
        this.respEncrypted = null;
        this.impersonateUser = impersonateUser;
    }

    /**
     * Constructor for an authenticated token
     *
     */
    public MapRTicketToken(final Object principal, final Collection<? extends GrantedAuthority> authorities,
                           final byte[] token, final String respEncrypted, boolean impersonateUser) {
        super(authorities);
        this.token = token;
        this.principal = principal;
        this.respEncrypted = respEncrypted;
        this.impersonateUser = impersonateUser;
        // Marked authenticated as soon as it is built; only the provider should call this
        // constructor.
        setAuthenticated(true);
    }


    /**
     * Method returns null, as stores no credentials
     *
     * @return null
     */
    @Override
    public Object getCredentials() {
        return null;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public byte[] getToken() {
        return token;
    }

    /**
     * Returns the identity of the principal associated with the request.
     *
     * @return the <code>Principal</code> associated with the request
     */
    @Override
    public Object getPrincipal() {
        return principal;
    }

    public boolean isImpersonateUser() {
        return impersonateUser;
    }

    public void setImpersonateUser(boolean impersonateUser) {
        this.impersonateUser = impersonateUser;
    }

    public String getRespEncrypted() {
        return respEncrypted;
    }

    public void setRespEncrypted(String respEncrypted) {
        this.respEncrypted = respEncrypted;
    }
}
