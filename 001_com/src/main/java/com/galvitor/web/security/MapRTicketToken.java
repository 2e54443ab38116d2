/*
 * Spring authentication token for the ticket scheme, used in two states. The two-argument
 * constructor wraps raw request bytes in an unauthenticated token with no principal, while the
 * five-argument one builds an authenticated token with a principal, authorities and an encrypted
 * response string. Credentials are always reported as null.
 */
package com.galvitor.web.security;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class MapRTicketToken extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 4L;

    private final byte[] token;
    private final Object principal;
    private boolean impersonateUser;
    /**
     * Base64 text of the encrypted challenge response; null on tokens built from request bytes.
     */
    private String respEncrypted ;

    public MapRTicketToken(byte[] token, boolean impersonateUser) {
        // Null authorities give an empty authority list, and the token starts unauthenticated.
        super(null);
        this.token = token;
        this.principal = null;
        this.impersonateUser = impersonateUser;
        respEncrypted = null;
    }

    public MapRTicketToken(Object principal,
                           Collection<? extends GrantedAuthority> authorities,
                           byte[] token,
                           String respEncrypted,
                           boolean impersonateUser) {
        super(authorities);
        this.token = token;
        this.principal = principal;
        this.respEncrypted = respEncrypted;
        this.impersonateUser = impersonateUser;
        // The token is marked authenticated at construction, so callers need no further step.
        super.setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    public byte[] getToken() {
        return this.token;
    }

    @Override
    public Object getPrincipal() {
        return this.principal;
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
