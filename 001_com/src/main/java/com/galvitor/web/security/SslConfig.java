/*
 * Supplies the locations, types and passwords of separate server-side and client-side keystores
 * and truststores. Passwords come back as char arrays, and close is redeclared without a checked
 * exception, so callers need not handle IOException.
 */
package com.galvitor.web.security;

import java.io.Closeable;

public interface SslConfig extends Closeable {
  enum SslConfigScope {
    SCOPE_ALL,
    SCOPE_CLIENT_ONLY
  }

  String getServerTruststoreLocation();

  char[] getServerTruststorePassword();

  String getServerTruststoreType();

  String getServerKeystoreLocation();

  char[] getServerKeystorePassword();

  char[] getServerKeyPassword();

  String getServerKeystoreType();

  String getClientTruststoreLocation();

  char[] getClientTruststorePassword();

  String getClientTruststoreType();

  String getClientKeystoreLocation();

  char[] getClientKeystorePassword();

  char[] getClientKeyPassword();

  String getClientKeystoreType();

  @Override
  void close();
}
