package com.galvitor.admin.lib;

import com.google.common.hash.Hashing;
import com.galvitor.admin.security.MapRTicketToken;

import java.nio.charset.StandardCharsets;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.kerberos.authentication.KerberosServiceRequestToken;

/**
 * Contains utility methods for security.
 *
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * Get the name of the user that was used to authentication.
     *
     * For Kerberos authentication it returns the user name without realm
     * information (the part before "@").
     *
     * For username/password and MapR ticket authentication it returns the
     * principal.
     *
     * @return user name that was authenticated
     */
    public static String getCurrentUserName() {
        // Stays empty when there is no authentication or when it is another token type.
        String username="";
        SecurityContext securityContext = SecurityContextHolder.getContext();

        if (securityContext != null && securityContext.getAuthentication() != null) {
            Authentication authentication = securityContext.getAuthentication();

            if (authentication instanceof KerberosServiceRequestToken) {
                // The name must contain '@'. "user@REALM" yields "user", and a name without it
                // makes substring throw StringIndexOutOfBoundsException.
                username = authentication.getName().substring(0, authentication.getName().indexOf('@'));
            } else if (authentication instanceof UsernamePasswordAuthenticationToken ||
                    authentication instanceof MapRTicketToken) {
                username = authentication.getPrincipal().toString();
            }
        }
        return username;
    }

    /**
     * Returns the hex SHA-256 of the input with getSecretKey() appended, 64 lowercase characters.
     * MeteringUtils calls this for both signing and verifying, so changing the key or the encoding
     * invalidates stored signatures.
     */
    public static String signSHA256(String input){
        return Hashing.sha256()
                .hashString(input+getSecretKey(), StandardCharsets.UTF_8)
                .toString();
    }

    private static String getSecretKey(){
        return "SECRET_KEY_PLACEHOLDER";
    }
}
