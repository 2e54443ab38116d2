package com.galvitor.web.security;

import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;
import com.galvitor.fs.proto.Security;
import com.galvitor.security.JNISecurity;
import com.galvitor.security.MutableInt;
import com.galvitor.security.UnixUserGroupHelper;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.GenericFilterBean;

/**
 * The {@link ImpersonationFilter} class is the filter that checks whether the session user is allowed to
 * impersonate the user requested in the impersonation header; if not, an error is returned.
 */
public class ImpersonationFilter extends GenericFilterBean {
    private static final Logger log = LoggerFactory.getLogger(ImpersonationFilter.class);
    private static final String IMPERSONATED_USER_HEADER = "X-MAPR-IMPERSONATED-USER";

    /**
     * Blocks requests carrying the impersonation header when the authenticated session user may
     * not impersonate; requests without authentication or with a blank header pass through
     * unchanged.
     */
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.isAuthenticated()) {
            String user = request.getHeader(IMPERSONATED_USER_HEADER);
            if (StringUtils.isNotBlank(user)) {
                // The permission check uses the session user, not the user named in the header.
                if (isAllowedToImpersonate(SecurityUtils.getCurrentUserName())) {
                    log.debug("Impersonating user: {}", user);
                } else  {
                    // The header value is URL-encoded before it goes into the error text, so raw
                    // header content is never echoed into the response.
                    user = URLEncoder.encode(user, StandardCharsets.UTF_8.displayName());
                    response.sendError(HttpServletResponse.SC_FORBIDDEN, "Unable to impersonate user: " + user);
                    // Returning here stops the filter chain; the request never reaches later
                    // filters or the handler.
                    return;
                }
            }
        }

        filterChain.doFilter(request, response);
    }

    /**
     * This method determines if a user can impersonate and depends on security being enabled.
     * When secure, it compares the uid of the user in the cluster's server ticket with the uid of the session user.
     *
     * When unsecure, it checks if there's a proxy file named after the session user in the 'proxy' directory
     * of the MapR conf dir.
     *
     * @param sessionUser The session to validate its ability to impersonate.
     *
     * @return A boolean if the user is able to or not able to impersonate given the current security and config.
     */
    private static boolean isAllowedToImpersonate(String sessionUser) {
        String clusterName = CLDBRpcCommonUtils.getInstance().getCurrentClusterName();
        if (JNISecurity.IsSecurityEnabled(clusterName)) {
            MutableInt err = new MutableInt();
            // With security on, only the user whose uid matches the cluster server ticket may
            // impersonate.
            Security.TicketAndKey ticket = com.galvitor.security.Security.GetTicketAndKeyForCluster(
                    Security.ServerKeyType.ServerKey, clusterName, err);

            int maprUserUid = ticket.getUserCreds().getUid();
            return maprUserUid == new UnixUserGroupHelper().getUserId(sessionUser);

        } else {
            // With security off, permission is the existence of a file named after the session
            // user in the conf dir's proxy directory.
            String proxyDir = WebSecurityConfig.CONFIG.getMaprConfDir() + "/proxy/";
            return new File(proxyDir + sessionUser).exists();
        }
    }
}
