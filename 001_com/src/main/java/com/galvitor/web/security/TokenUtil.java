package com.galvitor.web.security;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Reads and checks the signed (HS512) Bearer tokens of the web server. The signing secret is the
 * setting {@code <process>.auth.token.secret}; {@code <process>.auth.token.expiration} (seconds)
 * caps a token's age counted from its issue time.
 */
public class TokenUtil {
    private final String secret;
    private final Long expiration;

    public TokenUtil() {
        String process = WebSecurityConfig.CONFIG.getProcessName();
        this.secret = System.getProperty(process + '.' + WebSecurityConfig.CONFIG.getAuthTokenPropSuffix());
        String exp = System.getProperty(process + '.' + WebSecurityConfig.CONFIG.getAuthExprPropSuffix());
        // With no expiration setting, tokens never age out. A value that is not a number throws
        // NumberFormatException here, when the object is built.
        this.expiration = exp == null ? null : Long.valueOf(exp.trim());
    }

    /**
     * The token's subject; a token not signed with the secret, malformed or past its expiry
     * throws the matching jjwt exception, and no secret set throws IllegalArgumentException.
     */
    public String getUsernameFromToken(String token) {
        return getClaims(token).getSubject();
    }

    /**
     * True when the token names this user and is younger than the configured expiration.
     */
    public Boolean validateToken(String token, MapRUser user) {
        Claims claims = getClaims(token);
        Date issued = claims.getIssuedAt();
        // A bad, unsigned or expired token has already thrown in getClaims. Only a subject that
        // names someone else comes back as false.
        if (!user.getUsername().equals(claims.getSubject())) {
            return false;
        }
        // The expiration is in seconds, so 3600 accepts a token issued less than an hour ago. Once
        // an expiration is set, a token with no issue time is refused.
        return expiration == null || (issued != null
                && issued.getTime() + expiration * 1000 > System.currentTimeMillis());
    }

    private Claims getClaims(String token) {
        if (secret == null) {
            throw new IllegalArgumentException("no token secret is set");
        }
        // The HMAC key is the secret's UTF-8 bytes, so the issuer must sign with the same bytes.
        return Jwts.parser()
                .setSigningKey(secret.getBytes(StandardCharsets.UTF_8))
                .parseClaimsJws(token)
                .getBody();
    }
}
