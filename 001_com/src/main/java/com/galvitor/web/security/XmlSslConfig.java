/*
 * Loads SSL keystore and truststore settings for the server and client sides from ssl-client.xml
 * and, unless the scope is client-only, ssl-server.xml in the configuration directory, through a
 * Hadoop Configuration. Every value is read once in the constructor into final fields. Password
 * getters hand out copies, and close() zeroes the stored password arrays in place. Callers create
 * an instance, copy out what they need, then close it, as the manager's try-with-resources block
 * does.
 */
package com.galvitor.web.security;

import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;

public class XmlSslConfig implements SslConfig {

  /** The name of the ssl-server.xml file */
  private static final String SSL_SERVER_XML = "ssl-server.xml";

  /** The name of the ssl-client.xml file */
  private static final String SSL_CLIENT_XML = "ssl-client.xml";

  /** The name and location of the truststore */
  private final String serverTruststoreLocation;

  /** The type of entries to expect in the truststore */
  private final String serverTruststoreType;

  /** The name and location of the keystore */
  private final String serverKeystoreLocation;

  /** The type of entries to expect in the keystore */
  private final String serverKeystoreType;

  /** The name and location of the truststore */
  private final String clientTruststoreLocation;

  /** The type of entries to expect in the truststore */
  private final String clientTruststoreType;

  /** The name and location of the keystore */
  private final String clientKeystoreLocation;

  /** The type of entries to expect in the keystore */
  private final String clientKeystoreType;

  /** The key password */
  private final char[] serverKeyPassword;

  /** The keystore password */
  private final char[] serverKeystorePassword;

  /** The truststore password */
  private final char[] serverTruststorePassword;

  /** The key password */
  private final char[] clientKeyPassword;

  /** The keystore password */
  private final char[] clientKeystorePassword;

  /** The truststore password */
  private final char[] clientTruststorePassword;

  /**
   * Any IOException, including a missing file, becomes a SecurityException. ssl-client.xml is
   * opened for every scope, so a missing client file fails even a server-scoped config.
   */
  XmlSslConfig(final SslConfigScope sslConfigScope) {
    final String maprConfDir = WebSecurityConfig.CONFIG.getMaprConfDir();
    File sslServerXml = new File(maprConfDir, SSL_SERVER_XML);
    File sslClientXml = new File(maprConfDir, SSL_CLIENT_XML);
    InputStream istreamServer = null;
    InputStream istreamClient = null;
    try {
      // Passing true makes Configuration also load its default resources, so keys absent from the
      // two XML files can still be found there.
      Configuration conf = new org.apache.hadoop.conf.Configuration(true);
      istreamClient = new FileInputStream(sslClientXml);
      conf.addResource(istreamClient);
      // With SCOPE_CLIENT_ONLY the server stream stays null, and the server fields can then only
      // come from the client file or the defaults; they are null when no such key is found.
      if (SslConfigScope.SCOPE_CLIENT_ONLY != sslConfigScope) {
        istreamServer = new FileInputStream(sslServerXml);
        conf.addResource(istreamServer);
      }
      // Configuration parses added streams on the first lookup, so all reads must happen here,
      // before the finally block closes the streams.
      serverTruststoreLocation = conf.get("ssl.server.truststore.location");
      serverTruststoreType = conf.get("ssl.server.truststore.type");
      serverKeystoreLocation = conf.get("ssl.server.keystore.location");
      serverKeystoreType = conf.get("ssl.server.keystore.type");
      // getPassword yields null for an absent key, and both the getters and close() allow for
      // that.
      serverKeyPassword = conf.getPassword("ssl.server.keystore.keypassword");
      serverKeystorePassword = conf.getPassword("ssl.server.keystore.password");
      serverTruststorePassword = conf.getPassword("ssl.server.truststore.password");

      clientTruststoreLocation = conf.get("ssl.client.truststore.location");
      clientTruststoreType = conf.get("ssl.client.truststore.type");
      clientKeystoreLocation = conf.get("ssl.client.keystore.location");
      clientKeystoreType = conf.get("ssl.client.keystore.type");
      clientKeyPassword = conf.getPassword("ssl.client.keystore.keypassword");
      clientKeystorePassword = conf.getPassword("ssl.client.keystore.password");
      clientTruststorePassword = conf.getPassword("ssl.client.truststore.password");
    } catch (IOException e) {
      throw new SecurityException("Unable to read SSL configuration from XML files", e);
    } finally {
      try {
        // With true, Closeables.close accepts a null stream and logs an IOException instead of
        // throwing it, so the unopened server stream in client-only scope causes no error.
        Closeables.close(istreamClient, true);
        Closeables.close(istreamServer, true);
      } catch (IOException e) {
        // Ignored. The IOExceptions have been swallowed by Closeable#close implementation.
      }
    }
  }

  @Override
  public String getServerTruststoreLocation() throws SecurityException {
    return serverTruststoreLocation;
  }

  @Override
  public char[] getServerTruststorePassword() throws SecurityException {
    // Returns a copy, so callers can't alter the stored array and keep their value after close()
    // wipes it. A null field stays null.
    return (serverTruststorePassword == null
        ? null :
        Arrays.copyOf(serverTruststorePassword, serverTruststorePassword.length));
  }

  @Override
  public String getServerTruststoreType() throws SecurityException {
    return serverTruststoreType;
  }

  @Override
  public String getServerKeystoreLocation() throws SecurityException {
    return serverKeystoreLocation;
  }

  @Override
  public char[] getServerKeystorePassword() throws SecurityException {
    return (serverKeystorePassword == null
        ? null :
        Arrays.copyOf(serverKeystorePassword, serverKeystorePassword.length));
  }

  /**
   * Unlike most getters here, this one and getClientKeyPassword declare no SecurityException, but
   * the copy rule is the same.
   */
  @Override
  public char[] getServerKeyPassword() {
    return (serverKeyPassword == null
        ? null :
        Arrays.copyOf(serverKeyPassword, serverKeyPassword.length));
  }

  @Override
  public String getServerKeystoreType() throws SecurityException {
    return serverKeystoreType;
  }

  @Override
  public String getClientTruststoreLocation() throws SecurityException {
    return clientTruststoreLocation;
  }

  @Override
  public char[] getClientTruststorePassword() throws SecurityException {
    return (clientTruststorePassword == null
        ? null :
        Arrays.copyOf(clientTruststorePassword, clientTruststorePassword.length));
  }

  @Override
  public String getClientTruststoreType() throws SecurityException {
    return clientTruststoreType;
  }

  @Override
  public String getClientKeystoreLocation() throws SecurityException {
    return clientKeystoreLocation;
  }

  @Override
  public char[] getClientKeystorePassword() throws SecurityException {
    return (clientKeystorePassword == null
        ? null :
        Arrays.copyOf(clientKeystorePassword, clientKeystorePassword.length));
  }

  @Override
  public char[] getClientKeyPassword() {
    return (clientKeyPassword == null
        ? null :
        Arrays.copyOf(clientKeyPassword, clientKeyPassword.length));
  }

  @Override
  public String getClientKeystoreType() throws SecurityException {
    return clientKeystoreType;
  }

  @Override
  public void close()  {
    // Gathers all six stored password arrays so one loop can wipe them. Nulls from absent keys are
    // skipped below.
    char[][] passwords = new char[][] { serverKeyPassword,
        serverKeystorePassword,
        serverTruststorePassword,
        clientKeyPassword,
        clientKeystorePassword,
        clientTruststorePassword};
    for (char[] password : passwords) {
      if (password != null) {
        for (int i = 0; i < password.length; i++) {
          // Overwrites in place. After close(), each password getter returns an array of the same
          // length filled with zero chars rather than null; locations and types stay unchanged.
          password[i] = 0;
        }
      }
    }
  }
}
