/*
 * Starts one API server over HTTPS with every sign-in method configured, then drives each method
 * as a client would. Class setup writes a random cluster server key, builds a self-signed
 * localhost keystore and the SSL config files, starts an embedded KDC with service and user
 * keytabs, and logs a Kerberos user in, all before the server starts, because the server reads
 * these files and properties at start. The send helpers trust the generated keystore. ticketFile
 * writes a fresh ticket and repoints the ticket.file property, so each test sets its own ticket
 * before it signs in.
 */
package com.galvitor.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.admin.ApiServer;
import com.galvitor.admin.TestHome;
import com.galvitor.admin.security.MapRTicketAuthenticationTest;
import com.galvitor.fs.proto.Security.CredentialsMsg;
import com.galvitor.fs.proto.Security.Key;
import com.galvitor.fs.proto.Security.Ticket;
import com.galvitor.fs.proto.Security.TicketAndKey;
import com.galvitor.security.MutableInt;
import com.galvitor.security.maprsasl.MaprSaslClient;
import com.google.protobuf.ByteString;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.security.Password;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in to the API server over HTTPS (ssl-server.xml under MAPR_HOME/conf): tickets (MAPR-Negotiate)
 * by HTTP and through the client program, Kerberos (Negotiate) against a Kerby KDC, Bearer tokens,
 * impersonation, and the import of the server's certificate. The PAM user and the user it impersonates
 * come from -Dapitest.user / -Dapitest.password / -Dapitest.user2 (.ci/run creates them).
 */
public class SignInTest {
    /**
     * Each user falls back to a fixed default when its system property is absent.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");
    private static final String OTHER_USER = System.getProperty("apitest.user2", "apitest2");
    private static final String REALM = "EXAMPLE.COM";
    private static final String STORE_PASSWORD = "store-pw1";
    /**
     * The same secret is handed to the server as a property and used by token() to sign, so tokens
     * signed with any other secret fail verification.
     */
    private static final String TOKEN_SECRET = "token-secret";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Path home;
    /**
     * Written to the server's key file; tickets sealed with it are accepted, and tickets sealed
     * with a fresh newKey() are refused.
     */
    private static Key serverKey;
    private static SimpleKdcServer kdc;
    private static Subject kerberosUser;
    private static Server server;
    private static String base;
    /**
     * Trusts only the generated keystore, so clients built with it accept the self-signed server
     * certificate.
     */
    private static SSLContext trustingServer;

    @BeforeClass
    public static void start() throws Exception {
        home = TestHome.prepare(Files.createTempDirectory("signin-home"));
        Path conf = home.resolve("conf");
        serverKey = newKey();
        // The file holds the Base64 encoding of the raw key bytes, not of the Key message.
        Files.write(conf.resolve("cluster-server.key"), Base64.getEncoder().encode(serverKey.getKey().toByteArray()));
        System.setProperty("apiserver.auth.token.secret", TOKEN_SECRET);
        // tokenSignIn relies on a token issued 7200 seconds ago being past this limit.
        System.setProperty("apiserver.auth.token.expiration", "3600");

        // TLS: a keystore for localhost, named by ssl-server.xml; the store password as a Jetty-obfuscated setting
        Path keystore = home.resolve("conf/keystore.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
        // Setup stops here if keytool fails, before any config refers to a missing keystore.
        assertEquals(0, keytool.waitFor());
        // One PKCS12 file serves as both the server's keystore and its truststore.
        String stores = "<configuration>\n" + property("keystore.location", keystore) + property("keystore.password", STORE_PASSWORD)
                + property("truststore.location", keystore) + property("truststore.password", STORE_PASSWORD) + "</configuration>\n";
        Files.write(conf.resolve("ssl-server.xml"), stores.getBytes());
        Files.write(conf.resolve("ssl-client.xml"), "<configuration/>\n".getBytes());
        System.setProperty("apiserver.ssl.truststore.password", Password.obfuscate(STORE_PASSWORD));
        trustingServer = trusting(keystore);

        // Kerberos: a KDC, the server's keytab named by the JAAS entry MAPR_WEBSERVER_KERBEROS, a user's ticket
        kdc = new SimpleKdcServer();
        // The KDC keeps its database, keytabs and krb5.conf under home/kdc.
        kdc.setWorkDir(Files.createDirectories(home.resolve("kdc")).toFile());
        kdc.setKdcRealm(REALM);
        kdc.setKdcHost("localhost");
        kdc.setAllowUdp(false);
        // Binding port 0 finds a free port; the socket is closed at once so the KDC can bind that
        // port itself.
        try (ServerSocket free = new ServerSocket(0)) {
            kdc.setKdcTcpPort(free.getLocalPort());
        }
        kdc.init();
        kdc.start();
        Path serviceKeytab = home.resolve("conf/http.keytab");
        Path userKeytab = home.resolve("kdc/kuser.keytab");
        // Exports the service principal's key to the keytab that the JAAS entry below names, so
        // the server can accept Negotiate tokens for HTTP/localhost.
        kdc.createAndExportPrincipals(serviceKeytab.toFile(), "HTTP/localhost");
        kdc.createAndExportPrincipals(userKeytab.toFile(), "kuser");
        // Points the JDK's Kerberos code at the krb5.conf in the KDC's work directory, which names
        // this realm and port.
        System.setProperty("java.security.krb5.conf", home.resolve("kdc/krb5.conf").toString());
        Path jaas = conf.resolve("jaas.conf");
        // isInitiator=false with storeKey=true makes this an acceptor-only login that keeps the
        // service key for checking client tokens.
        Files.write(jaas, ("MAPR_WEBSERVER_KERBEROS {\n  com.sun.security.auth.module.Krb5LoginModule required\n"
                + "  useKeyTab=true keyTab=\"" + serviceKeytab + "\" principal=\"HTTP/localhost@" + REALM + "\"\n"
                + "  storeKey=true doNotPrompt=true isInitiator=false;\n};\n").getBytes());
        System.setProperty("java.security.auth.login.config", jaas.toString());
        System.setProperty("apiserver.mapr.rest.auth.methods", "kerberos");
        // The user's Kerberos credentials are obtained once here and reused by kerberosSignIn.
        kerberosUser = kerberosLogin(userKeytab);

        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = ApiServer.start("localhost", 0);
        base = "https://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each part is stopped only if it was created, since setup may fail before either exists.
        if (server != null) server.stop();
        if (kdc != null) kdc.stop();
    }

    private static String property(String name, Object value) {
        // Every name gets the ssl.server. prefix, giving keys such as
        // ssl.server.keystore.location.
        return "<property><name>ssl.server." + name + "</name><value>" + value + "</value></property>\n";
    }

    private static SSLContext trusting(Path store) throws Exception {
        // The store is loaded with the same password keytool used; a wrong password makes load
        // throw.
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(store.toFile())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only trust managers are set; the client presents no certificate of its own.
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /** Logs the user in from its keytab; refreshKrb5Config makes the JDK read the KDC's krb5.conf. */
    private static Subject kerberosLogin(Path keytab) throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("useKeyTab", "true");
        options.put("keyTab", keytab.toString());
        options.put("principal", "kuser@" + REALM);
        options.put("doNotPrompt", "true");
        options.put("refreshKrb5Config", "true");
        // The Configuration is built in code and returns the same Krb5LoginModule entry for any
        // name, so "client" needs no entry in the JAAS file set as a system property.
        LoginContext login = new LoginContext("client", null, null, new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)};
            }
        });
        // login throws if the keytab or the KDC lookup fails, which stops class setup.
        login.login();
        return login.getSubject();
    }

    private static Key newKey() {
        // Each key is 32 bytes from SecureRandom, so two calls yield different keys.
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Key.newBuilder().setKey(ByteString.copyFrom(bytes)).build();
    }

    /** A ticket file (as the ticket client reads it) for the user, sealed with the given server key. */
    private static Path ticketFile(String user, boolean canImpersonate, Key sealedWith) throws Exception {
        // The user key is placed both inside the sealed ticket and beside it in clear, so the
        // client can use it without decrypting the ticket.
        Key userKey = newKey();
        CredentialsMsg creds = CredentialsMsg.newBuilder().setUserName(user).setUid(5000).build();
        Ticket ticket = Ticket.newBuilder().setUserCreds(creds).setUserKey(userKey).setCanUserImpersonate(canImpersonate).build();
        // Only a holder of sealedWith can open the ticket; the server can read it only when
        // sealedWith is serverKey.
        byte[] sealed = com.galvitor.security.Security.Encrypt(sealedWith, ticket.toByteArray(), new MutableInt());
        TicketAndKey ticketAndKey = TicketAndKey.newBuilder().setEncryptedTicket(ByteString.copyFrom(sealed))
                .setUserKey(userKey).setUserCreds(creds).build();
        Path file = Files.createTempFile(home, "ticket", "");
        // One line holds the cluster name, a space, and the Base64 of the TicketAndKey message.
        Files.write(file, ("test.cluster " + Base64.getEncoder().encodeToString(ticketAndKey.toByteArray()) + "\n").getBytes());
        // The property is overwritten on every call, so the newest ticket file is the one the next
        // client reads.
        System.setProperty("ticket.file", file.toString());
        return file;
    }

    private static HttpResponse<String> send(String path, String... headers) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + path)).GET(), headers);
    }

    private static HttpResponse<String> send(HttpRequest.Builder request, String... headers) throws Exception {
        // The header arguments are name, value pairs; an odd count overruns the array on the last
        // name.
        request.header("Accept", "application/json");
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // A new client trusting the server is built for each request, so the client carries no
        // state from one request to the next.
        return HttpClient.newBuilder().sslContext(trustingServer).build().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void assertSignedIn(HttpResponse<String> login, String user) {
        assertEquals(login.body(), 200, login.statusCode());
        // A successful login returns 200 and a JSON body that marks the session authenticated and
        // names the user as id.
        assertTrue(login.body(), login.body().contains("\"authenticated\":true") && login.body().contains("\"id\":\"" + user + "\""));
    }

    @Test
    public void ticketSignInAnswersTheChallengeEncrypted() throws Exception {
        ticketFile("tuser", false, serverKey);
        MaprSaslClient client = new MaprSaslClient();
        // With a null challenge the SASL client produces its opening message from the current
        // ticket file.
        String request = new String(client.evaluateChallenge(null), StandardCharsets.UTF_8);
        HttpResponse<String> login = send("/login", "Authorization", "MAPR-Negotiate " + request);
        assertSignedIn(login, "tuser");
        // The server returns its own answer in the Authorization header under the same scheme, for
        // the client to check.
        String answer = login.headers().firstValue("Authorization").orElse("");
        assertTrue(answer, answer.startsWith("MAPR-Negotiate "));
        // Feeding the server's answer back completes the exchange on the client side, which shows
        // the server could open the ticket.
        client.evaluateChallenge(answer.substring("MAPR-Negotiate ".length()).getBytes(StandardCharsets.UTF_8));
        assertTrue(client.isComplete());

        // Same user, but the ticket is sealed with an unknown key; the server cannot open it,
        // answers 401 and sets its error header.
        ticketFile("tuser", false, newKey());
        HttpResponse<String> refused = send("/login", "Authorization",
                "MAPR-Negotiate " + new String(new MaprSaslClient().evaluateChallenge(null), StandardCharsets.UTF_8));
        assertEquals(401, refused.statusCode());
        assertTrue(refused.headers().firstValue("WWW-MAPR-Err-Authenticate").isPresent());
    }

    @Test
    public void clientProgramSignsInWithItsTicket() throws Exception {
        System.setProperty("mapr.login.url", base + "/login");
        // The client program connects through HttpsURLConnection, so the default socket factory
        // must trust the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingServer.getSocketFactory());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ticketFile("puser", false, serverKey);
        // Standard output is captured while main runs and restored in finally, even when main
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MapRTicketAuthenticationTest.main();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("\"id\":\"puser\""));

        ticketFile("puser", false, newKey());
        try {
            MapRTicketAuthenticationTest.main();
            fail("a ticket sealed with another key signed in");
        } catch (IllegalArgumentException refused) {
            // With a ticket the server refuses, the client program gets no 201 and throws with
            // this message.
            assertEquals("The response code must be 201", refused.getMessage());
        }
    }

    @Test
    public void kerberosSignIn() throws Exception {
        byte[] token = Subject.doAs(kerberosUser, (PrivilegedExceptionAction<byte[]>) () -> {
            GSSManager manager = GSSManager.getInstance();
            // The OID selects the SPNEGO mechanism that the Negotiate scheme carries, aimed at the
            // HTTP service on localhost.
            GSSContext context = manager.createContext(manager.createName("HTTP@localhost", GSSName.NT_HOSTBASED_SERVICE),
                    new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
            // Empty input asks for the first token of the exchange, made from the user's
            // credentials.
            return context.initSecContext(new byte[0], 0, 0);
        });
        assertSignedIn(send("/login", "Authorization", "Negotiate " + Base64.getEncoder().encodeToString(token)), "kuser");

        String forged = Base64.getEncoder().encodeToString("not a kerberos token".getBytes());
        // A token that is not Kerberos at all must be refused with 401.
        assertEquals(401, send("/login", "Authorization", "Negotiate " + forged).statusCode());
    }

    private static String token(String user, long issuedAgoMillis, String secret) {
        // issuedAt is moved back by the given milliseconds so an expired token can be made, and
        // HS512 is keyed by the secret's UTF-8 bytes.
        return Jwts.builder().setSubject(user).setIssuedAt(new Date(System.currentTimeMillis() - issuedAgoMillis))
                .signWith(SignatureAlgorithm.HS512, secret.getBytes(StandardCharsets.UTF_8)).compact();
    }

    @Test
    public void tokenSignIn() throws Exception {
        assertSignedIn(send("/login", "Authorization", "Bearer " + token("juser", 0, TOKEN_SECRET)), "juser");

        // Issued 7200_000 ms, two hours, ago, the token is past the 3600 expiration and the files
        // endpoint answers 401.
        assertEquals(401, send("/files/", "Authorization", "Bearer " + token("juser", 7200_000, TOKEN_SECRET)).statusCode());
        assertEquals(401, send("/files/", "Authorization", "Bearer " + token("juser", 0, "another-secret")).statusCode());
    }

    @Test
    public void impersonationNeedsTheRightToImpersonate() throws Exception {
        // Basic credentials of the PAM user the test run supplies.
        String basic = "Basic " + Base64.getEncoder().encodeToString((USER + ':' + PASSWORD).getBytes(StandardCharsets.UTF_8));
        HttpRequest.Builder create = HttpRequest.newBuilder(URI.create(base + "/files/imp/a.txt"))
                .POST(HttpRequest.BodyPublishers.ofString("made for " + OTHER_USER));
        // Without a proxy file for USER, asking to act as OTHER_USER is forbidden with 403.
        assertEquals(403, send(create, "Authorization", basic, "X-MAPR-IMPERSONATED-USER", OTHER_USER).statusCode());
        ticketFile("tuser", false, serverKey);
        // The ticket was made with canImpersonate false, so a ticket login that asks to
        // impersonate is refused with 401.
        assertEquals(401, send("/login", "X-MAPR-IMPERSONATED-USER", OTHER_USER, "Authorization",
                "MAPR-Negotiate " + new String(new MaprSaslClient().evaluateChallenge(null), StandardCharsets.UTF_8)).statusCode());

        Files.createDirectories(home.resolve("conf/proxy"));
        // An empty file named after USER under conf/proxy grants that user the right to
        // impersonate, and the same request then succeeds.
        Files.createFile(home.resolve("conf/proxy/" + USER));
        HttpResponse<String> created = send(create, "Authorization", basic, "X-MAPR-IMPERSONATED-USER", OTHER_USER);
        assertEquals(created.body(), 201, created.statusCode());
        // The created file lands under the local maprfs root and is owned by the impersonated
        // user, not by USER.
        assertEquals(OTHER_USER, Files.getOwner(home.resolve("maprfs/imp/a.txt")).getName());
    }

    @Test
    public void httpsCertificateImport() throws Exception {
        try {
            // A default client uses the JDK's own trust store, which lacks the self-signed
            // certificate, so the handshake fails.
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + "/login")).build(), HttpResponse.BodyHandlers.ofString());
            fail("the server's certificate was trusted before its import");
        } catch (SSLHandshakeException refused) {
            // the JDK's trust store does not know the server
        }

        Path truststore = home.resolve("truststore.p12");
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null input gives an empty store, saved with the known password for the
        // import to write into.
        empty.load(null, null);
        try (OutputStream out = new FileOutputStream(truststore.toFile())) {
            empty.store(out, STORE_PASSWORD.toCharArray());
        }
        WebSecurityManager manager = WebSecurityManager.getSecurityManager(ApiServerSecurity.PROCESS_NAME);
        // The first import adds the certificate and returns true; a second import of the same URL
        // returns false.
        assertTrue(manager.importUrlCertificate(base + "/", truststore.toString()));
        assertFalse(manager.importUrlCertificate(base + "/", truststore.toString()));

        // A client that trusts only the imported truststore can now complete the handshake and
        // gets 200 from the login page.
        HttpResponse<String> login = HttpClient.newBuilder().sslContext(trusting(truststore)).build()
                .send(HttpRequest.newBuilder(URI.create(base + "/login")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, login.statusCode());
    }
}
