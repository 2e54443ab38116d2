/*
 * Derives a plain user name from whatever authentication the current thread's security context
 * holds. A Kerberos principal loses its realm part. Password and ticket logins give the MapRUser's
 * username or the principal's string form. Any other token type, or an empty context, gives an
 * empty string.
 */
package com.galvitor.web.security;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.kerberos.authentication.KerberosServiceRequestToken;

public final class SecurityUtils {

  private SecurityUtils() {
    // Static methods only.
    // SUPPRESS CHECKSTYLE HideUtilityClassConstructor
  }

  public static String getCurrentUserName() {
    String username = "";
    SecurityContext securityContext = SecurityContextHolder.getContext();
    if (securityContext != null && securityContext.getAuthentication() != null) {
      Authentication authentication = securityContext.getAuthentication();
      if (authentication instanceof KerberosServiceRequestToken) {
        username = authentication.getName().substring(0, authentication.getName().indexOf('@'));
      } else if (authentication instanceof UsernamePasswordAuthenticationToken
          || authentication instanceof MapRTicketToken) {
        Object object = authentication.getPrincipal();
        if (object instanceof MapRUser) {
          MapRUser user = (MapRUser) authentication.getPrincipal();
          username = user.getUsername();
        } else {
          // Covers principals that are plain strings, such as the name stored by the PAM provider.
          username = object.toString();
        }
      }
    }
    return username;
  }
}
