/*
 * Declares a custom JAX-RS PATCH HTTP method annotation, kept at runtime on methods so the runtime
 * can route PATCH requests and name-bind filters.
 */
package com.galvitor.admin.controller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.NameBinding;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@HttpMethod("PATCH")
@NameBinding
public @interface PATCH {
}
