/*
 * Authenticates each incoming HTTP request from its Authorization header before handing it down
 * the filter chain. When skipIfAlreadyAuthenticated is set, doFilter first lets an already
 * authenticated, non-anonymous context pass untouched. Otherwise it picks a branch by header
 * prefix: a Negotiate or Kerberos token goes to the AuthenticationManager as a
 * KerberosServiceRequestToken, a MAPR-Negotiate ticket goes to it as a MapRTicketToken, and a
 * Bearer token is checked locally through TokenUtil. Success stores the result in the thread's
 * SecurityContextHolder, where later filters and SecurityUtils read it; failure clears that
 * context and ends the request without calling the chain.
 */
package com.galvitor.web.security;

import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;
import com.galvitor.security.ClusterServerTicketGeneration;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.codec.Base64;
import org.springframework.security.kerberos.authentication.KerberosServiceRequestToken;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.security.web.authentication.session.NullAuthenticatedSessionStrategy;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;
import org.springframework.util.Assert;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Multi Auth processing filter for requests
 * This has been implemented for following auth types:
 * 1. Basic: Where user name and password is passed as base 64 encoded string
 * 2. Native Kerberos: the Negotiate (or Kerberos) header carrying a kerberos token.
 * 3. MAPR Kerberos: the client passes a MapR ticket in the header called MAPR-Negotiate.
 * 4. Bearer: a token checked with TokenUtil.
 */
public class MultiAuthProcessingFilter extends GenericFilterBean {
  private static final Logger log = LoggerFactory.getLogger(MultiAuthProcessingFilter.class);
  /**
   * Only whether this header is non-blank matters here; its value just switches the impersonation
   * flag on the MAPR-Negotiate ticket token.
   */
  private static final String IMPERSONATED_USER_HEADER = "X-MAPR-IMPERSONATED-USER";

  /**
   * Builds the details attached to the Kerberos and MAPR-Negotiate tokens; the Bearer branch
   * creates its own WebAuthenticationDetailsSource instead of using this field.
   */
  private AuthenticationDetailsSource<HttpServletRequest,?> authenticationDetailsSource = new WebAuthenticationDetailsSource();
  /**
   * Must be set before any request arrives: afterPropertiesSet asserts it, and both the Negotiate
   * and MAPR-Negotiate branches call it.
   */
  private AuthenticationManager authenticationManager;
  /**
   * Optional; when null, each failure branch writes a status straight to the response and flushes
   * it.
   */
  private AuthenticationFailureHandler failureHandler;
  /**
   * Optional; called after a Negotiate or MAPR-Negotiate success, before the chain continues. The
   * Bearer branch never calls it.
   */
  private AuthenticationSuccessHandler successHandler;
  /**
   * The default strategy does nothing; whichever one is set runs before the authentication is
   * stored in the context.
   */
  private SessionAuthenticationStrategy sessionStrategy = new NullAuthenticatedSessionStrategy();
  /**
   * True by default, so a thread that already carries a real authentication skips all header
   * parsing.
   */
  private boolean skipIfAlreadyAuthenticated = true;

  /**
   * Three outcomes are possible. A branch that succeeds continues to the chain at the end. A
   * request that matches no branch also continues. A failure in any branch returns early, so
   * nothing further down the chain sees the request.
   */
  @Override
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
    // The casts require an HTTP servlet container; any other request type throws
    // ClassCastException here.
    HttpServletRequest request = (HttpServletRequest) servletRequest;
    HttpServletResponse response = (HttpServletResponse) servletResponse;

    if (skipIfAlreadyAuthenticated) {
      Authentication existingAuth = SecurityContextHolder.getContext().getAuthentication();

      // Anonymous tokens are excluded, so a request that carries only the anonymous placeholder is
      // still authenticated from its header.
      if (existingAuth != null && !(existingAuth instanceof AnonymousAuthenticationToken) &&
        existingAuth.isAuthenticated()) {
        chain.doFilter(request, response);
        return;
      }
    }

    String authHeader = request.getHeader("Authorization");
    // Fetched up front because the Bearer failure path puts the cluster name into the Basic realm
    // of its challenge header.
    String clusterName = CLDBRpcCommonUtils.getInstance().getCurrentClusterName();

    // A missing header, or one that none of the branches below knows, goes on down the chain
    // unauthenticated: Basic is left to later filters, and pages open to anonymous users answer.

    if (authHeader != null && (authHeader.startsWith("Negotiate ") || authHeader.startsWith("Kerberos "))) {
      if (log.isDebugEnabled()) {
        log.debug("Received Negotiate Header for request " + request.getRequestURL());
      }

      //Get the base64 encoded token value.
      byte[] base64Token = authHeader.substring(authHeader.indexOf(' ') + 1).getBytes("UTF-8");
      byte[] kerberosTicket = Base64.decode(base64Token);

      KerberosServiceRequestToken authRequest = new KerberosServiceRequestToken(kerberosTicket);
      authRequest.setDetails(authenticationDetailsSource.buildDetails(request));

      Authentication authentication;

      try {
        // The manager chooses a provider that supports KerberosServiceRequestToken. The
        // Authentication it returns, not the request token, is what gets stored.
        authentication = authenticationManager.authenticate(authRequest);
      } catch (AuthenticationException ex) {
        log.warn("Negotiate Header was invalid", ex);
        // Clearing keeps a partly set context from reaching later code on this thread.
        SecurityContextHolder.clearContext();

        if (failureHandler != null) {
          failureHandler.onAuthenticationFailure(request, response, ex);
        } else {
          // Without a failure handler, the client gets a bare 500 with no body.
          response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          response.flushBuffer();
        }
        // Returning here skips chain.doFilter, so the request ends at this filter.
        return;
      }
      // The session strategy sees the authentication before the context is populated.
      sessionStrategy.onAuthentication(authentication, request, response);
      SecurityContextHolder.getContext().setAuthentication(authentication);

      // The success handler may write to the response, but the chain still runs afterwards.
      if (successHandler != null) {
        successHandler.onAuthenticationSuccess(request, response, authentication);
      }
    } else if (authHeader != null && authHeader.startsWith("MAPR-Negotiate")) {
      if (log.isDebugEnabled()) {
        log.debug("Received MAPR-Negotiate Header for request " + request.getRequestURL());
      }

      // Runs on every MAPR-Negotiate request before the ticket is checked, including requests that
      // later fail.
      ClusterServerTicketGeneration.getInstance().generateTicketAndSetServerKey();

      // "MAPR-Negotiate" is 14 characters, so for "MAPR-Negotiate   xyz" the cut leaves "   xyz"
      // and trim gives "xyz".
      String token = (authHeader.substring("MAPR-Negotiate".length())).trim();
      boolean impersonateUser = StringUtils.isNotBlank(request.getHeader(IMPERSONATED_USER_HEADER));

      // getBytes() with no charset argument uses the platform default encoding.
      MapRTicketToken ticketToken = new MapRTicketToken(token.getBytes(), impersonateUser);

      ticketToken.setDetails(authenticationDetailsSource.buildDetails(request));
      Authentication authentication;

      try {
        authentication = authenticationManager.authenticate(ticketToken);

        // The cast requires the manager to return a MapRTicketToken for this input; its encrypted
        // response goes back to the client in the response's Authorization header.
        MapRTicketToken mapRTicketToken = (MapRTicketToken)authentication;
        response.setHeader("Authorization", "MAPR-Negotiate " + mapRTicketToken.getRespEncrypted());
      } catch (AuthenticationException ex) {
        // The error header and the 401 are set before the handler is consulted. Without a handler,
        // the status below replaces the 401 with 500, while the error header stays.
        response.setHeader("WWW-MAPR-Err-Authenticate", ex.getMessage());
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);

        log.warn("MAPR-Negotiate Header was invalid", ex);
        SecurityContextHolder.clearContext();

        if (failureHandler != null) {
          failureHandler.onAuthenticationFailure(request, response, ex);
        } else {
          response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          response.flushBuffer();
        }
        return;
      }
      sessionStrategy.onAuthentication(authentication, request, response);
      SecurityContextHolder.getContext().setAuthentication(authentication);

      if (successHandler != null) {
        successHandler.onAuthenticationSuccess(request, response, authentication);
      }
    } else if (authHeader != null && authHeader.startsWith("Bearer ")) {
      // 7 is the length of "Bearer ", so only the token is left.
      String authToken = authHeader.substring(7);
      UserDetails userDetails = null;
      String username = null;
      TokenUtil tokenUtil = new TokenUtil();
      try {
        username = tokenUtil.getUsernameFromToken(authToken);
        log.debug("checking authentication for user " + username);

        // A token is set only when the context is empty; an anonymous token also counts as
        // present. A null username leaves the request unauthenticated, but it still continues down
        // the chain.
        if (username != null && SecurityContextHolder.getContext().getAuthentication() == null) {
          UserDetailsService userDetailsService = new DummyUserDetailsService();
          userDetails = userDetailsService.loadUserByUsername(username);


          // The cast requires the loaded UserDetails to be a MapRUser.
          MapRUser user = (MapRUser)userDetails;

          // When validateToken returns false, no context is set and no error is sent; the request
          // simply continues down the chain unauthenticated.
          if (tokenUtil.validateToken(authToken, user)) {
            // Credentials are null, so no secret is kept in the context; the authorities come from
            // the loaded user.
            UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(user,
                null, user.getAuthorities());
            authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
            log.debug("authenticated user " + username + ", setting security context");
            SecurityContextHolder.getContext().setAuthentication(authentication);
          }
        }
      } catch (IllegalArgumentException | ExpiredJwtException | MalformedJwtException | SignatureException exception) {
        if (exception instanceof IllegalArgumentException) {
          log.error("an error occured during getting username from token", exception);
        } else if (exception instanceof ExpiredJwtException) {
          log.warn("the token is expired and not valid anymore", exception);
        } else if (exception instanceof MalformedJwtException) {
          log.warn("the token is malformed", exception);
        } else if (exception instanceof SignatureException) {
          log.warn("signature exeception", exception);
        }
        // For a cluster named "c1", the header becomes Basic realm="c1", which asks the client to
        // retry with Basic credentials.
        String headerValue = "Basic realm=\""+ clusterName + "\"";

        response.setHeader("WWW-Authenticate", headerValue);
        response.setHeader("WWW-MAPR-Err-Authenticate", exception.getMessage());
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        log.warn("Bearer Header was invalid", exception);
        SecurityContextHolder.clearContext();

        // The handler receives a TokenAuthException that wraps the original cause, not the JWT
        // exception itself.
        if (failureHandler != null) {
          failureHandler.onAuthenticationFailure(request, response,
            new TokenAuthException("Bearer Header was invalid", exception));
        } else {
          response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
          response.flushBuffer();
        }
        return;
      }

    }

    // Reached after a success, or when no branch matched, which includes a null header.
    chain.doFilter(request, response);
  }

  /**
   * The container calls this after the setters, so a missing AuthenticationManager fails at
   * startup instead of on the first request.
   */
  @Override
  public void afterPropertiesSet() throws ServletException {
    super.afterPropertiesSet();
    Assert.notNull(authenticationManager, "authenticationManager required");
  }

  /**
   * Unlike the other setters, this one rejects null.
   */
  public void setAuthenticationDetailsSource(AuthenticationDetailsSource<HttpServletRequest, ?> authenticationDetailsSource) {
    Assert.notNull(authenticationDetailsSource, "authenticationDetailsSource required");
    this.authenticationDetailsSource = authenticationDetailsSource;
  }

  public AuthenticationManager getAuthenticationManager() {
    return authenticationManager;
  }

  public void setAuthenticationManager(AuthenticationManager authenticationManager) {
    this.authenticationManager = authenticationManager;
  }

  public AuthenticationFailureHandler getFailureHandler() {
    return failureHandler;
  }

  public void setFailureHandler(AuthenticationFailureHandler failureHandler) {
    this.failureHandler = failureHandler;
  }

  public AuthenticationSuccessHandler getSuccessHandler() {
    return successHandler;
  }

  public void setSuccessHandler(AuthenticationSuccessHandler successHandler) {
    this.successHandler = successHandler;
  }

  public boolean isSkipIfAlreadyAuthenticated() {
    return skipIfAlreadyAuthenticated;
  }

  public void setSkipIfAlreadyAuthenticated(boolean skipIfAlreadyAuthenticated) {
    this.skipIfAlreadyAuthenticated = skipIfAlreadyAuthenticated;
  }
}
