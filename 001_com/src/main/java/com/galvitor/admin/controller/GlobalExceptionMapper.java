/*
 * Turns exceptions escaping resource methods into JSON error responses. One generic toResponse
 * holds the logic, and the nested @Provider subclasses register it for specific exception types,
 * so JAX-RS picks the one nearest the thrown type. The method walks to the innermost cause and
 * chooses a status from that cause's type. It logs at error with a stack trace for 500 and at info
 * otherwise, then serializes cause, code and message.
 */
package com.galvitor.admin.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;

public class GlobalExceptionMapper<T extends Throwable> implements ExceptionMapper<T> {

    private static final Logger log = LogManager.getLogger(GlobalExceptionMapper.class);

    @Context
    private HttpServletRequest request;

    /**
     * Each nested class only binds the type parameter; all behavior comes from toResponse below.
     */
    @Provider
    public static final class ThrowableExceptionMapper extends GlobalExceptionMapper<Throwable> {}

    @Provider
    public static final class ValidationExceptionMapper extends GlobalExceptionMapper<javax.validation.ValidationException> {}

    @Provider
    public static final class JsonMappingExceptionMapper extends GlobalExceptionMapper<com.fasterxml.jackson.databind.JsonMappingException> {}

    @Provider
    public static final class JsonParseExceptionMapper extends GlobalExceptionMapper<com.fasterxml.jackson.core.JsonParseException> {}

    @Provider
    public static final class WebApplicationExceptionMapper extends GlobalExceptionMapper<javax.ws.rs.WebApplicationException> {}

    @Override
    @SneakyThrows
    public Response toResponse(final T e) {
        Throwable cause = e;
        final Map<String, Object> map = new HashMap<>();
        final ObjectMapper mapper = new ObjectMapper();
        // sb holds text such as "GET /files/x?op=COPY" and is used only in the log line.
        final StringBuilder sb = new StringBuilder(request.getMethod() + ' ' + request.getRequestURI());
        String msg;
        String name;
        int status = HttpStatus.INTERNAL_SERVER_ERROR.value();

        if(request.getQueryString() != null) {
            sb.append('?').append(request.getQueryString());
        }

        // Follows getCause to the innermost throwable; the equals check stops on a cause that
        // refers to itself. A RuntimeException wrapping an IOException wrapping a
        // FileNotFoundException ends at the FileNotFoundException, giving 404.
        while(cause.getCause() != null && !cause.getCause().equals(cause)) {
            cause = cause.getCause();
        }

        // Branches are tried in order and the first match wins; any other type, including other
        // WebApplicationException subclasses, stays 500.
        if (cause instanceof FileNotFoundException || cause instanceof javax.ws.rs.NotFoundException) {
            status = HttpStatus.NOT_FOUND.value();
        } else if (cause instanceof javax.validation.ConstraintViolationException || cause instanceof java.nio.file.FileAlreadyExistsException) {
            status = HttpStatus.CONFLICT.value();
        } else if (
            cause instanceof javax.ws.rs.BadRequestException ||
            cause instanceof java.lang.IllegalArgumentException ||
            cause instanceof javax.validation.ValidationException
        ) {
            status = HttpStatus.BAD_REQUEST.value();
        } else if (cause instanceof javax.ws.rs.ForbiddenException) {
            status = HttpStatus.FORBIDDEN.value();
        } else if (cause instanceof org.springframework.security.authentication.AuthenticationServiceException) {
            status = HttpStatus.UNAUTHORIZED.value();
        }

        // Falls back to the simple class name when the cause has no message.
        msg = cause.getMessage() == null ? cause.getClass().getSimpleName() : cause.getMessage();

        // Server errors expose the fully qualified class name, while other statuses expose only
        // the simple name.
        if (status == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
            name = cause.getClass().getName();
            log.error("{}", sb, cause);
        } else {
            name = cause.getClass().getSimpleName();
            log.info("{}: {}: {}", sb, name, msg);
        }

        map.put("cause", name);
        map.put("code", status);
        map.put("message", msg);

        // The body is written as a JSON string, for example cause "FileNotFoundException", code
        // 404 and the message; key order follows HashMap and is not fixed.
        return Response.status(status)
                .entity(mapper.writeValueAsString(map))
                .type(MediaType.APPLICATION_JSON)
                .build();
    }
}
