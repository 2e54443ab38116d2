/*
 * Checks a username and password against the host's PAM stack and, on success, builds a Spring
 * authentication whose roles come from the user's Unix groups. authenticate reads system
 * properties keyed by WebSecurityConfig.CONFIG's process name, so that name must be set first. It
 * tries either the one named PAM service or, failing that, each readable file from a configured
 * list in order, and returns on the first success. When every attempt fails, it writes Basic
 * challenge headers to the current request's response and throws.
 */
package com.galvitor.web.security;

import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.jvnet.libpam.PAM;
import org.jvnet.libpam.PAMException;
import org.jvnet.libpam.UnixUser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class PamAuthenticationProvider implements AuthenticationProvider {
  private static final Logger log = LoggerFactory.getLogger(PamAuthenticationProvider.class);
  /**
   * The OS account running this process; a login under that name, compared case-insensitively,
   * also gets ROLE_ADMIN.
   */
  private static final String ADMIN = System.getProperty("user.name");
  private static final String PAM_DIR = "/etc/pam.d/";

  @Override
  public Authentication authenticate(Authentication authentication) throws AuthenticationException {
    // A comma-separated list. When it is set but does not contain "basic", returning null makes
    // this provider abstain; when the property is unset, Basic is allowed.
    String authMethods = System.getProperty(WebSecurityConfig.CONFIG.getProcessName() + ".authentication.types");

    if (authMethods != null && !Arrays.asList(authMethods.split(",")).contains("basic")) {
      return null;
    }

    String name = authentication.getName();
    String service = System.getProperty(WebSecurityConfig.CONFIG.getProcessName() + ".authentication.pam.service");
    List<String> pamFiles = new ArrayList<>();

    // With no named service, only the listed files readable under the PAM directory are kept. If
    // none are kept, the loop is skipped and the failure path runs.
    if (service == null) {
      String[] configFiles =
          System.getProperty(WebSecurityConfig.CONFIG.getProcessName() +".auth.pam.config.files").split(",");
      for (String file : configFiles) {
        if ((new File(PAM_DIR + file)).canRead()) {
          pamFiles.add(file);
        }
      }
    } else {
      // A named service that cannot be read is reported at once as a configuration error, not as a
      // login failure.
      if (!(new File(PAM_DIR + service)).canRead()) {
        throw new AuthenticationServiceException("PAM config '" + service + "' not found");
      }
      pamFiles.add(service);
    }

    for (String file : pamFiles) {
      PAM pam = null;
      try {
        pam = new PAM(file);
        String password = authentication.getCredentials().toString();
        UnixUser unixUser = pam.authenticate(name, password);

        List<GrantedAuthority> grantedAuths = new ArrayList<>();

        // A group called admin also maps to ROLE_ADMIN, so such a user can hold that authority
        // twice.
        if (name.equalsIgnoreCase(ADMIN)) {
          grantedAuths.add(new SimpleGrantedAuthority("ROLE_ADMIN"));
        }

        for (String group : unixUser.getGroups()) {
          // A group "wheel" becomes ROLE_WHEEL.
          grantedAuths.add(new SimpleGrantedAuthority("ROLE_" + group.toUpperCase()));
        }

        UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(name, password,
            grantedAuths);
        // Besides being returned to the manager, the token is stored directly in the thread's
        // context.
        SecurityContextHolder.getContext().setAuthentication(token);

        return token;
      } catch (PAMException e) {
        // swallow , try the next config.
      } finally {
        if (pam != null) {
          // Runs after both success and failure, so each PAM handle is released before the next
          // file is tried.
          pam.dispose();
        }
      }
    }


    // failed with basic auth, set proper response headers before throwing the exception
    ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
    // AuthenticationProvider's signature has no response parameter, so the response is reached
    // through the request-bound attributes instead.
    HttpServletResponse response = attr.getResponse();

    String errorMessage = "PAM auth failed for user " + name;
    // For cluster "c1", the value is Basic realm="c1".
    String headerValue = "Basic realm=\""+ CLDBRpcCommonUtils.getInstance().getCurrentClusterName() + "\"";
    log.error(errorMessage);
    response.setHeader("WWW-Authenticate", headerValue);
    response.setHeader("WWW-MAPR-Err-Authenticate", errorMessage);

    // The exception carries no response, so the challenge headers have to be set before it is
    // thrown.
    throw new AuthenticationServiceException(errorMessage);
  }

  @Override
  public boolean supports(Class<?> authentication) {
    // Subclasses of UsernamePasswordAuthenticationToken are accepted too.
    return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
  }
}
