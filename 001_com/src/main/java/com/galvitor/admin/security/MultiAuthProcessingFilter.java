/*
 * Authenticates a request from its Authorization header before passing it down the filter chain.
 * Headers starting with "Negotiate " or "Kerberos " carry a base64 Kerberos ticket, and headers
 * starting with "MAPR-Negotiate" carry a MapR ticket. Both kinds become tokens that carry the
 * request's details and go to the AuthenticationManager. On success the session strategy runs, the
 * result is stored in the SecurityContextHolder, the optional success handler runs and the chain
 * continues. On failure the context is cleared, and the failure handler or a 500 response ends the
 * request without continuing the chain; afterPropertiesSet requires the manager to be set first.
 */
package com.galvitor.admin.security;

import com.galvitor.security.ClusterServerTicketGeneration;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.codec.Base64;
import org.springframework.security.kerberos.authentication.KerberosServiceRequestToken;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.security.web.authentication.session.NullAuthenticatedSessionStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.util.Assert;
import org.springframework.web.filter.GenericFilterBean;

public class MultiAuthProcessingFilter extends GenericFilterBean {
    private static final Logger log = LogManager.getLogger(MultiAuthProcessingFilter.class);

    /**
     * Only whether this header is non-blank matters here: it sets the impersonation flag on the
     * MapR ticket token, and its value is never read in this filter.
     */
    private static final String IMPERSONATED_USER_HEADER = "X-MAPR-IMPERSONATED-USER";

    /**
     * Builds the details attached to every token before authentication; the setter rejects null,
     * so this is never null.
     */
    private AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource = new WebAuthenticationDetailsSource();

    private AuthenticationManager authenticationManager;

    private AuthenticationFailureHandler failureHandler;

    private AuthenticationSuccessHandler successHandler;

    /**
     * The default strategy does nothing when authentication succeeds.
     */
    private SessionAuthenticationStrategy sessionStrategy = new NullAuthenticatedSessionStrategy();

    /**
     * True by default, so a request whose context already holds a non-anonymous, authenticated
     * result skips all header processing.
     */
    private boolean skipIfAlreadyAuthenticated = true;

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)res;
        // Anonymous tokens do not count as authenticated here, so an anonymous context still lets
        // a ticket header be processed.
        if (this.skipIfAlreadyAuthenticated) {
            Authentication existingAuth = SecurityContextHolder.getContext().getAuthentication();
            if (existingAuth != null && !(existingAuth instanceof AnonymousAuthenticationToken) && existingAuth.isAuthenticated()) {
                chain.doFilter(req, res);
                return;
            }
        }
        String authHeader = request.getHeader("Authorization");
        // "Negotiate " and "Kerberos " must be followed by a space, while the MapR branch below
        // only checks the prefix; a header matching neither, or no header, falls through to the
        // chain untouched.
        if (authHeader != null && (authHeader.startsWith("Negotiate ") || authHeader.startsWith("Kerberos "))) {
            if (log.isDebugEnabled())
                log.debug("Received Negotiate Header for request " + request.getRequestURL());
            // Takes everything after the first space, so "Negotiate abc" yields the bytes of
            // "abc", which are then base64-decoded into the raw ticket.
            byte[] base64Token = authHeader.substring(authHeader.indexOf(' ') + 1).getBytes("UTF-8");
            byte[] kerberosTicket = Base64.decode(base64Token);
            KerberosServiceRequestToken authenticationRequest = new KerberosServiceRequestToken(kerberosTicket);
            authenticationRequest.setDetails(this.authenticationDetailsSource.buildDetails(request));
            Authentication authentication;
            try {
                authentication = this.authenticationManager.authenticate(authenticationRequest);
            } catch (AuthenticationException ex) {
                log.warn("Negotiate Header was invalid", ex);
                // Clearing the context keeps an earlier result from surviving the failed attempt;
                // if a failure handler exists it owns the response, and the chain is not continued
                // either way.
                SecurityContextHolder.clearContext();
                if (this.failureHandler != null) {
                    this.failureHandler.onAuthenticationFailure(request, response, ex);
                    return;
                }
                response.setStatus(500);
                response.flushBuffer();
                return;
            }
            // The session strategy runs before the result is placed in the context.
            this.sessionStrategy.onAuthentication(authentication, request, response);
            SecurityContextHolder.getContext().setAuthentication(authentication);
            // The success handler runs but does not end processing: the request still continues
            // down the chain at the end of this method.
            if (this.successHandler != null)
                this.successHandler.onAuthenticationSuccess(request, response, authentication);
        } else if (authHeader != null && authHeader.startsWith("MAPR-Negotiate")) {
            if (log.isDebugEnabled())
                log.debug("Received MAPR-Negotiate Header for request " + request.getRequestURL());
            // Called on every MAPR-Negotiate request, before the ticket is authenticated.
            ClusterServerTicketGeneration.getInstance().generateTicketAndSetServerKey();
            // Strips the prefix and surrounding spaces, so "MAPR-Negotiate  xyz" gives "xyz"; the
            // bytes on the next line use the platform's default charset.
            String token = authHeader.substring("MAPR-Negotiate".length()).trim();
            boolean impersonateUser = StringUtils.isNotBlank(request.getHeader(IMPERSONATED_USER_HEADER));
            MapRTicketToken ticketToken = new MapRTicketToken(token.getBytes(), impersonateUser);
            ticketToken.setDetails(this.authenticationDetailsSource.buildDetails(request));
            Authentication authentication;
            try {
                authentication = this.authenticationManager.authenticate(ticketToken);
                // The manager's result for this token must be a MapRTicketToken, whose encrypted
                // response is sent back to the client in the Authorization response header.
                MapRTicketToken mapRTicketToken = (MapRTicketToken)authentication;
                response.setHeader("Authorization", "MAPR-Negotiate " + mapRTicketToken.getRespEncrypted());
            } catch (AuthenticationException ex) {
                // The error header and 401 are set first; a failure handler then writes the final
                // response, and without one the status becomes 500 below.
                response.setHeader("WWW-MAPR-Err-Authenticate", ex.getMessage());
                response.setStatus(401);
                log.warn("MAPR-Negotiate Header was invalid", ex);
                SecurityContextHolder.clearContext();
                if (this.failureHandler != null) {
                    this.failureHandler.onAuthenticationFailure(request, response, ex);
                    return;
                }
                response.setStatus(500);
                response.flushBuffer();
                return;
            }
            this.sessionStrategy.onAuthentication(authentication, request, response);
            SecurityContextHolder.getContext().setAuthentication(authentication);
            if (this.successHandler != null)
                this.successHandler.onAuthenticationSuccess(request, response, authentication);
        }
        // Reached after either successful branch and for requests without a recognised header.
        chain.doFilter(request, response);
    }

    @Override
    public void afterPropertiesSet() throws ServletException {
        super.afterPropertiesSet();
        // Fails startup if no AuthenticationManager was set, since both ticket branches call it.
        Assert.notNull(this.authenticationManager, "authenticationManager required");
    }

    public void setAuthenticationDetailsSource(AuthenticationDetailsSource<HttpServletRequest, ?> detailsSource) {
        Assert.notNull(detailsSource, "authenticationDetailsSource required");
        this.authenticationDetailsSource = detailsSource;
    }

    public AuthenticationManager getAuthenticationManager() {
        return this.authenticationManager;
    }

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public AuthenticationFailureHandler getFailureHandler() {
        return this.failureHandler;
    }

    public void setFailureHandler(AuthenticationFailureHandler failureHandler) {
        this.failureHandler = failureHandler;
    }

    public AuthenticationSuccessHandler getSuccessHandler() {
        return this.successHandler;
    }

    public void setSuccessHandler(AuthenticationSuccessHandler successHandler) {
        this.successHandler = successHandler;
    }

    public boolean isSkipIfAlreadyAuthenticated() {
        return this.skipIfAlreadyAuthenticated;
    }

    public void setSkipIfAlreadyAuthenticated(boolean skipIfAlreadyAuthenticated) {
        this.skipIfAlreadyAuthenticated = skipIfAlreadyAuthenticated;
    }
}
