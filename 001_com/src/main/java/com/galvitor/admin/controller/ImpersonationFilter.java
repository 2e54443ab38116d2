/*
 * Checks requests that carry the impersonation header before they go further down the filter
 * chain. The check only applies when the security context holds an authenticated user and the
 * header is not blank. The session user must then pass isAllowedToImpersonate, or the request ends
 * with 403. Every other request passes through unchanged; on success the filter only logs the
 * impersonated name.
 */
package com.galvitor.admin.controller;

import com.galvitor.admin.Constants;
import com.galvitor.admin.lib.SecurityUtils;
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.GenericFilterBean;

public class ImpersonationFilter extends GenericFilterBean {
    private static final Logger log = LogManager.getLogger(ImpersonationFilter.class);
    private static final String IMPERSONATED_USER_HEADER = "X-MAPR-IMPERSONATED-USER";

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Unauthenticated requests and requests without the header skip the check entirely.
        if (authentication != null && authentication.isAuthenticated()) {
            String user = request.getHeader(IMPERSONATED_USER_HEADER);

            if (StringUtils.isNotBlank(user)) {
                if (isAllowedToImpersonate(SecurityUtils.getCurrentUserName())) {
                    log.info("Impersonating user: {}", user);
                } else {
                    // The header value is URL-encoded before it goes into the error text, so
                    // characters in it appear encoded in the response.
                    String encodedUser = URLEncoder.encode(user, StandardCharsets.UTF_8.displayName());

                    response.sendError(HttpServletResponse.SC_FORBIDDEN, "Unable to impersonate user: "
                            + encodedUser);
                    // Returning here skips filterChain.doFilter, so a refused request never
                    // reaches the controllers.
                    return;
                }
            }
        }

        filterChain.doFilter(request, response);
    }

    /**
     * With cluster security enabled the decision uses the uid from the cluster's server ticket;
     * otherwise it uses a file named after the user.
     */
    private static boolean isAllowedToImpersonate(String sessionUser) {
        String clusterName = CLDBRpcCommonUtils.getInstance().getCurrentClusterName();

        if (JNISecurity.IsSecurityEnabled(clusterName)) {
            MutableInt err = new MutableInt();

            com.galvitor.fs.proto.Security.TicketAndKey ticket = com.galvitor.security.Security.GetTicketAndKeyForCluster(com.galvitor.fs.proto.Security.ServerKeyType.ServerKey, clusterName, err);
            // Allowed only when the session user's local uid equals the uid in the server ticket's
            // user credentials, meaning the session user is the ticket's own account.
            int maprUserUid = ticket.getUserCreds().getUid();
            return maprUserUid == new UnixUserGroupHelper().getUserId(sessionUser);
        }

        // Allowed when a file named exactly after the session user exists in
        // MAPR_HOME/conf/proxy/; a user named hdfs needs conf/proxy/hdfs.
        String proxyDir = Constants.MAPR_HOME + "/conf/proxy/";

        return new File(proxyDir + sessionUser).exists();
    }
}
