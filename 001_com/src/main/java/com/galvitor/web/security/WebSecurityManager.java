package com.galvitor.web.security;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

import org.eclipse.jetty.util.security.Password;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * <p>
 * WebSecurityManager maintains a static instance of SslContextFactory
 * which can be used by an embedded web server like Jetty.
 * </p>
 */
public final class WebSecurityManager {

  /** Suffix of the system property, prefixed by the process name, that holds the store password */
  private static final String SSL_TRUSTSTORE_PASSWORD = ".ssl.truststore.password";

  /** singleton instance for the WebSecurityManager */
  private static volatile WebSecurityManager securityManager;

  /**
   * Each manager owns one factory. Because the manager is a singleton, every caller of
   * getSslContextFactory shares this configured instance.
   */
  private final SslContextFactory sslContextFactory = new SslContextFactory();

  /**
   * Connects to an https URL and, if the TLS handshake fails, adds the server's certificate to the
   * truststore file under the alias "host:port". Returns true only when a certificate was written.
   * Returns false for a non-https URL, an already trusted server, or when no chain was captured.
   */
  @SneakyThrows
  public boolean importUrlCertificate(final String importUrl, final String truststore) {
    String host;
    int port;
    char[] passphrase;
    try {
      URL url = new URL(importUrl);
      host = url.getHost();
      if (!url.getProtocol().equals("https")) {
        System.out.println("URL is not an https url");
        return false;
      }
      port = url.getPort();
      if (port < 0) {
        port = 443;
      }

      String processName = WebSecurityConfig.CONFIG.getProcessName();
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      String passPropName = processName + SSL_TRUSTSTORE_PASSWORD;
      passphrase = Password.deobfuscate(System.getProperty(passPropName)).toCharArray();
      try (InputStream in = new FileInputStream(truststore)) {
        ks.load(in, passphrase);
      }
      SSLContext context = SSLContext.getInstance("TLS");
      X509TrustManager defaultTrustManager = null;
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
          .getDefaultAlgorithm());
      tmf.init(ks);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          defaultTrustManager = (X509TrustManager) tm;
          break;
        }
      }
      if (defaultTrustManager == null) {
        System.out.println("Could not obtain a X509TrustManager");
        return false;
      }
      // The wrapper records the chain the server presents, so the chain is still available after a
      // failed handshake.
      SavingTrustManager tm = new SavingTrustManager(defaultTrustManager);
      context.init(null, new TrustManager[] {tm}, null);
      SSLSocketFactory factory = context.getSocketFactory();
      System.out.println("Opening connection to " + host + ":" + port + "...");
      try (SSLSocket socket = (SSLSocket) factory.createSocket(host, port)) {
        // A 10000 ms read timeout keeps an unresponsive server from blocking the handshake
        // indefinitely.
        socket.setSoTimeout(10000);
        System.out.println("Starting SSL handshake...");
        socket.startHandshake();
        socket.close();
        System.out.println();
        System.out.println("No errors, certificate is already trusted");
        return false;
      } catch (SSLException e) {
        // Handshake failed: the server certificate is not trusted yet, so import it below.
      }
      System.out.println("Certificate is not currently trusted. Attempting to add...");
      // The chain stays null if the handshake failed before the server's certificates were
      // checked.
      X509Certificate[] chain = tm.getChain();
      if (chain == null) {
        System.out.println("Could not obtain server certificate chain");
        return false;
      }
      // Only the first certificate of the chain is stored, not its issuers.
      X509Certificate cert = chain[0];
      String alias = host + ":" + port;
      // An existing trusted entry with the same alias is overwritten.
      ks.setCertificateEntry(alias, cert);
      try (OutputStream out = new FileOutputStream(truststore)) {
        ks.store(out, passphrase);
      }
      System.out.println("Added certificate to truststore using alias: " + alias);
      return true;
    } catch (Throwable ex) {
      throw ex;
    }
  }

  /**
   * Delegating trust manager that keeps the last server chain it was asked to check. Client-side
   * checks are unsupported; the accepted issuers are the delegate's.
   */
  private static class SavingTrustManager implements X509TrustManager {

    private final X509TrustManager tm;
    private X509Certificate[] chain;

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      // the JDK asks for them after a server check passes (algorithm constraints)
      return tm.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      throw new UnsupportedOperationException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      // The chain is saved before delegating, so it survives when the delegate throws.
      this.chain = certificates;
      tm.checkServerTrusted(this.chain, authType);
    }

    public X509TrustManager getTm() {
      return tm;
    }

    public X509Certificate[] getChain() {
      return chain;
    }

    public SavingTrustManager(X509TrustManager tm) {
      this.tm = tm;
    }
  }

  /**
   * Initializes the manager.
   *
   * @param processName process name such as oozie or drill ...
   */
  @SneakyThrows
  private void init(final String processName) {
    // Recorded here so that importUrlCertificate builds the same password property name.
    WebSecurityConfig.CONFIG.setProcessName(processName);
    // Closing the config zeroes its password arrays. The Strings built below are separate copies
    // and stay valid.
    try (SslConfig sslConfig = getSslConfig()) {
      String storesPassword = System.getProperty(processName + SSL_TRUSTSTORE_PASSWORD);
      // When set, the property replaces both the keystore and truststore passwords from the XML.
      boolean propPasswordAvailable = (storesPassword != null);

      String keyStorePassword = propPasswordAvailable ? storesPassword : new String(
          sslConfig.getServerKeystorePassword());
      sslContextFactory.setKeyStorePassword(keyStorePassword);
      // The key password is the keystore password, so keys must share the store's password.
      sslContextFactory.setKeyManagerPassword(keyStorePassword);
      sslContextFactory.setKeyStorePath(sslConfig.getServerKeystoreLocation());

      String trustStorePassword = propPasswordAvailable ? storesPassword : new String(
          sslConfig.getServerTruststorePassword());
      sslContextFactory.setTrustStorePassword(trustStorePassword);
      sslContextFactory.setTrustStorePath(sslConfig.getServerTruststoreLocation());

      // Comma-separated patterns. Setting the property replaces the defaults entirely rather than
      // adding to them.
      sslContextFactory.setExcludeCipherSuites(System.getProperty(processName
          + ".ssl.exclude-ciphers", "TLS_DHE.*,TLS_EDH.*").split(","));

      sslContextFactory.setExcludeProtocols(System.getProperty(processName
          + ".ssl.exclude-protocols", "SSLv3,TLSv1,TLSv1.1").split(","));

      sslContextFactory.setRenegotiationAllowed(false);
    }
  }

  /**
   * Gets instance of WebSecurityManager.
   *
   * @param processName process name such as oozie or drill ...
   * @return WebSecurityManager the web security manager instance.
   */
  public static synchronized WebSecurityManager getSecurityManager(final String processName) {
    // Only the first successful call's processName is used. Later calls return the existing
    // instance whatever name they pass.
    if (securityManager == null) {
      WebSecurityManager manager = new WebSecurityManager();
      manager.init(processName);
      securityManager = manager;
    }
    return securityManager;
  }

  /**
   * Get a new SSL config instance covering all scopes.
   *
   * @return a new SSL config instance
   * @throws SecurityException thrown if the SSL configuration could not be
   * created
   */
  public static SslConfig getSslConfig() throws SecurityException {
    // Reads the XML files anew on every call. The caller must close the result to clear its
    // passwords.
    return getSslConfig(SslConfig.SslConfigScope.SCOPE_ALL);
  }

  /**
   * Gets a new instance of the default SSL config instance.
   *
   * @param sslConfigScope The config scope to use.
   * @return instance of SslConfig
   * @throws SecurityException thrown if the SSL configuration could not be read
   */
  public static SslConfig getSslConfig(final SslConfig.SslConfigScope sslConfigScope) throws SecurityException {
    return new XmlSslConfig(sslConfigScope);
  }

  /**
   * Returns a singleton instance of SslContextFactory.
   *
   * @return singleton instance of SslContextFactory
   */
  public SslContextFactory getSslContextFactory() {
    return sslContextFactory;
  }
}
