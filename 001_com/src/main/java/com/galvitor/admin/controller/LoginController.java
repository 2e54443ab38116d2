/*
 * Serves a JAX-RS `/login` endpoint that reports login status as JSON, returns a bare HTML login
 * form, and accepts form-posted credentials. The POST handler inspects the Spring Security
 * context, drops it and the HTTP session when a different user name is posted, and asks the
 * servlet container to log in only when no authenticated principal remains. It then writes an
 * audit record of the outcome. Success answers 201 with a fresh `Authentication` body, and failure
 * answers 401 with no body.
 */
package com.galvitor.admin.controller;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.galvitor.admin.model.SimpleResource;
import com.galvitor.baseutils.audit.AuditRecord;
import com.galvitor.baseutils.audit.AuditRecordLogger;
import com.galvitor.web.security.SecurityUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.SwaggerDefinition;
import io.swagger.annotations.Tag;

import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.context.SecurityContextHolder;

@Path(value = "/")
@SwaggerDefinition(tags=@Tag(name = "login", description = "session management"))
@Api(value = "/")
public class LoginController extends ResourceController {

    @ApiModel(
        description = "authentication details"
    )
    public static final class Authentication extends SimpleResource {
        /**
         * Always serialized, so clients see false rather than a missing field.
         */
        @JsonInclude(JsonInclude.Include.ALWAYS)
        private boolean authenticated;

        /**
         * Left out of the JSON when null, which is whenever the caller is not authenticated.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        private final String id;

        /**
         * Snapshots the security context at construction time, so build it only after any login
         * has taken effect; with no authentication in the context the flag stays false.
         */
        public Authentication() {
            super();
            if(SecurityContextHolder.getContext().getAuthentication() != null) {
                this.authenticated = (SecurityContextHolder.getContext().getAuthentication().isAuthenticated());
            }
            this.id = (authenticated) ? SecurityUtils.getCurrentUserName() : null;
            super.addLinks("login");
            // The root link has an empty target string, added next to the login link from the base
            // class.
            super.getLinks().put("root", "");
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        public String getId() {
            return this.id;
        }
    }

    @Path(value = "/login")
    @GET
    @Produces(value = {MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Get login status")
    public Authentication get() {
        return new Authentication();
    }

    @Path(value = "/login")
    @GET
    @Produces(value = {MediaType.TEXT_HTML})
    @ApiOperation(value = "login form", hidden = true)
    public String getForm() {
        // The form has no action, so the browser posts back to this same `/login` path, and its
        // username and password field names match the form parameters read by `post`.
        return "<!doctype html><html><head><title>Login</title></head><body>\n"
                + "<form enctype='application/x-www-form-urlencoded' method='POST'>\n"
                + "<table>\n"
                + "<tr><td>username:</td><td><input name='username'></td></tr>\n"
                + "<tr><td>password:</td><td><input name='password' type='password'></td></tr>\n"
                + "<tr><td>remember:</td><td><input name='rememberMe' type='checkbox' value='true'>&nbsp;&nbsp;<input type='submit' value='login'></td></tr>\n"
                + "</table>\n"
                + "</form></body></html>\n";
    }

    @Path(value = "/login")
    @POST
    @Produces(value = {MediaType.APPLICATION_JSON})
    @ApiOperation(value = "Post credentials")
    @SneakyThrows
    public Response post(@Context HttpServletRequest request, @Context HttpServletResponse response, @FormParam("username") String username, @FormParam("password") String password) {

        // Set to true only if the try block runs to its end without throwing.
        boolean authPassed = false;
        try {
            org.springframework.security.core.Authentication auth = SecurityContextHolder.getContext().getAuthentication();
            // a different user logging in drops the current session first
            if (auth != null && auth.isAuthenticated() && StringUtils.isNotBlank(username) && (auth.getName().compareToIgnoreCase(username) != 0)) {
                HttpSession session = request.getSession(false);
                SecurityContextHolder.clearContext();
                if (session != null) {
                    session.invalidate();
                }
                // Re-reads the cleared context so the check below sees no authenticated user and
                // performs a fresh login; for example, a session for alice receiving username bob
                // ends up here.
                auth = SecurityContextHolder.getContext().getAuthentication();
            }

            // A post whose name matches the current user ignoring case, say ALICE while alice is
            // logged in, skips `login` and succeeds; so does a blank username with an existing
            // session.
            if (auth == null || !auth.isAuthenticated()) {
                // Throws `ServletException` on rejected credentials, which the catch swallows so
                // the finally block audits a failure.
                request.login(username, password);
            }

            authPassed = true;
        }catch(AuthenticationServiceException | ServletException e){
        }finally {
            // audit the outcome, whether it passed or failed
            auditAuthentication(request, username, authPassed);

        }

        // The checked `URISyntaxException` from `new URI` is rethrown unchecked by
        // `@SneakyThrows`, and the new `Authentication` reflects the just-completed login.
        return (authPassed) ? Response.created(new URI("/")).entity(new Authentication()).build() : Response.status(Response.Status.UNAUTHORIZED).build();
    }


    private static void auditAuthentication(HttpServletRequest request, String username, boolean authPassed) {
        AuditRecord auditRecord = new AuditRecord();
        // Takes the forwarded header verbatim, which may hold several comma-separated addresses,
        // and falls back to the socket peer address only when the header is absent.
        String ipAddress = request.getHeader("X-FORWARDED-FOR");
        if (ipAddress == null) {
            ipAddress = request.getRemoteAddr();
        }
        auditRecord.init(ipAddress);
        auditRecord.setOp(AuditRecord.Op.passwordAuth);
        auditRecord.setResource("cluster");
        auditRecord.setUsername(username);

        // Records 200 for success even though the HTTP reply itself is 201.
        if(authPassed)
            auditRecord.setStatus(HttpStatus.SC_OK);
        else
            auditRecord.setStatus(HttpStatus.SC_UNAUTHORIZED);

        AuditRecordLogger.getInstance().logAuditRecord(auditRecord);
    }

}
