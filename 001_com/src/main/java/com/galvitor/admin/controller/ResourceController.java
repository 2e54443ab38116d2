/*
 * Abstract base for REST controllers that resolves the effective caller from the injected request
 * and offers a helper that streams an InputStream into the response. The class-level ApiResponses
 * document the error codes that subclasses share.
 */
package com.galvitor.admin.controller;

import com.galvitor.web.security.SecurityUtils;

import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.StreamingOutput;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

/**
 * Component that allows easy access to currently logged in user.
 */
@ApiResponses({
    @ApiResponse(code = 400, message = "bad request"),
    @ApiResponse(code = 401, message = "unauthorized"),
    @ApiResponse(code = 403, message = "forbidden"),
    @ApiResponse(code = 404, message = "not found"),
    @ApiResponse(code = 409, message = "conflict")
})
public abstract class ResourceController {
  private static final String IMPERSONATED_USER_HEADER = "X-MAPR-IMPERSONATED-USER";

  // The request is injected per request by the JAX-RS runtime, and subclasses reach it only
  // through getProxyOrLoggedInUser.
  @Context
  private HttpServletRequest req;

  protected String getProxyOrLoggedInUser() {
    // A non-blank impersonation header takes precedence. Only when it is blank or absent is the
    // authenticated user from SecurityUtils used.
    if (StringUtils.isNotBlank(req.getHeader(IMPERSONATED_USER_HEADER))) {
      return req.getHeader(IMPERSONATED_USER_HEADER);
    }
    return SecurityUtils.getCurrentUserName();
  }

  // Copies the input in 4096-byte chunks when the response is written. A null stream raises
  // NotFoundException at write time, not at creation. The output is closed in every case, but the
  // input stream is not closed here.
  protected static StreamingOutput streamingOutput(final InputStream is) {
    return new StreamingOutput() {
      @Override
      @SneakyThrows
      public void write(OutputStream os) {
        try {
          final byte[] buf = new byte[4096];

          if (is == null) {
            throw new NotFoundException();
          }

          int in;
          while ((in = is.read(buf)) != -1) {
            os.write(buf, 0, in);
          }
        } finally {
          os.close();
        }
      }
    };
  }
}
