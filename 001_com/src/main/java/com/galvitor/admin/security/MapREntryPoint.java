package com.galvitor.admin.security;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/*
 * This class provides AuthenticationEntryPoint
 * bean that is needed to handle unauthenticated requests (401 responses)
 * if we use rest filter chain - it should looks like a "REST way"
 * unlike app or ui filter chain - it should return 401 without any webpage or redirects
 * For rest filter chain entry point is added by:
 * httpSecurity
 *      .exceptionHandling()
 *      .authenticationEntryPoint(this.authenticationEntryPoint)
 **/
public class MapREntryPoint implements AuthenticationEntryPoint {
    /**
     * Defaults to false when the property is missing or blank.
     */
    private boolean kerberosAuthEnabled;

    public MapREntryPoint() {
        String authMethods = System.getProperty("apiserver.mapr.rest.auth.methods");
        if (StringUtils.isNotBlank(authMethods)) {
            // Exact match on comma-split items, so "basic, kerberos" with a space does not count
            // as enabled.
            kerberosAuthEnabled = Arrays.asList(authMethods.split(",")).contains("kerberos");
        }
    }

    /**
     * Commences an authentication scheme by answering with 401.
     * <p>
     * If Kerberos authentication is enabled, a <code>Negotiate</code> challenge is sent.
     *
     * @param request       that resulted in an <code>AuthenticationException</code>
     * @param response      so that the user agent can begin authentication
     * @param authException that caused the invocation
     */
    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException) throws IOException, ServletException {
        // Sending the Negotiate challenge lets SPNEGO-capable clients retry with a Kerberos token.
        // The fixed message hides the exception text in this case.
        if (kerberosAuthEnabled) {
            response.setHeader("WWW-Authenticate", "Negotiate");
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication requested");
        } else {
            // Plain 401 carrying the exception message, with no challenge header and no redirect.
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, authException.getMessage());
        }
    }
}
