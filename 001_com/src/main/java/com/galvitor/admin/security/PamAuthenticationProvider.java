/*
 * Checks a username and password against the host's PAM services. It does nothing and returns null
 * when the apiserver.authentication.types property is set but does not list "basic". It builds a
 * list of PAM service names: the one named by apiserver.authentication.pam.service, or the
 * readable files from a fixed list under /etc/pam.d/. It tries them in order, and the first
 * success wins. The result grants ROLE_ADMIN to the account the JVM runs as and one ROLE_ per Unix
 * group, and it is also placed in the SecurityContextHolder.
 */
package com.galvitor.admin.security;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jvnet.libpam.PAM;
import org.jvnet.libpam.PAMException;
import org.jvnet.libpam.UnixUser;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class PamAuthenticationProvider implements AuthenticationProvider {
    private static final Logger log = LogManager.getLogger(PamAuthenticationProvider.class);

    /**
     * The OS account running the JVM; a login with this name, compared case-insensitively, gets
     * ROLE_ADMIN.
     */
    private static final String ADMIN = System.getProperty("user.name");

    private static final String PAM_DIR = "/etc/pam.d/";
    /**
     * Tried in this order, with any file that cannot be read skipped.
     */
    private static final String[] PAM_FILES = { "mapr-admin", "sudo", "sshd", "chkpasswd", "passwd" };

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String authMethods = System.getProperty("apiserver.authentication.types");
        // The check is an exact match on each comma-separated item: "kerberos,basic" keeps this
        // provider active, while "kerberos" or "kerberos, basic" (with a space) makes it return
        // null.
        if (authMethods != null && !Arrays.<String>asList(authMethods.split(",")).contains("basic"))
            return null;
        String name = authentication.getName();
        String service = System.getProperty("apiserver.authentication.pam.service");
        List<String> pamFiles = new ArrayList<>();
        // With no configured service, the fixed list is used; if none of those files is readable
        // the list stays empty, the loop is skipped and the failure exception below is thrown.
        if (service == null) {
            for (String file : PAM_FILES) {
                if ((new File(PAM_DIR + file)).canRead())
                    pamFiles.add(file);
            }
        } else if ((new File(PAM_DIR + service)).canRead()) {
            pamFiles.add(service);
        } else {
            // A configured but unreadable service fails at once instead of falling back to the
            // fixed list.
            throw new AuthenticationServiceException("PAM config '" + service + "' not found");
        }
        for (String file : pamFiles) {
            PAM pam = null;
            try {
                pam = new PAM(file);
                String password = authentication.getCredentials().toString();
                // A wrong password or a PAM error throws PAMException and moves on to the next
                // service name.
                UnixUser unixUser = pam.authenticate(name, password);
                List<GrantedAuthority> grantedAuths = new ArrayList<>();
                if (name.equalsIgnoreCase(ADMIN))
                    grantedAuths.add(new SimpleGrantedAuthority("ROLE_ADMIN"));
                for (String group : unixUser.getGroups())
                    grantedAuths.add(new SimpleGrantedAuthority("ROLE_" + group.toUpperCase()));
                UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = new UsernamePasswordAuthenticationToken(name, password, grantedAuths);
                SecurityContextHolder.getContext().setAuthentication(usernamePasswordAuthenticationToken);
                return usernamePasswordAuthenticationToken;
            } catch (PAMException e) {
                continue;
            } finally {
                // The PAM handle is disposed whether authentication succeeded or failed.
                if (pam != null)
                    pam.dispose();
            }
        }
        log.error("PAM auth failed for user " + name);
        // Reached only when every candidate service rejected the user or none was readable.
        throw new AuthenticationServiceException("PAM auth failed for user " + name);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Only username/password tokens or their subclasses are handled by this provider.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
