/*
 * Answers unauthenticated requests with 401. When the <processName>.mapr.rest.auth.methods system
 * property lists kerberos, it also sends a Negotiate challenge; otherwise the error text is the
 * exception's message.
 */
package com.galvitor.web.security;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

public class MapREntryPoint implements AuthenticationEntryPoint {
    private boolean kerberosAuthEnabled;

    public MapREntryPoint() {
        String authMethods = System.getProperty(WebSecurityConfig.CONFIG.getProcessName() + ".mapr.rest.auth.methods");
        if (StringUtils.isNotBlank(authMethods)) {
            // Entries are matched exactly after splitting on commas, so basic,kerberos enables it
            // but basic, kerberos does not; a blank or missing property leaves it false.
            kerberosAuthEnabled = Arrays.asList(authMethods.split(",")).contains("kerberos");
        }
    }

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response, AuthenticationException authException)
            throws IOException, ServletException {
        if (this.kerberosAuthEnabled) {
            response.setHeader("WWW-Authenticate", "Negotiate");
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication requested");
        } else {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, authException.getMessage());
        }
    }
}
