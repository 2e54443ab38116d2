/*
 * Starts the API server once for the class on a free localhost port over a prepared home
 * directory, then drives it with the JDK HTTP client. Each test builds its own client through
 * client(), so session cookies last only within one test, and redirects are not followed so a 307
 * answer stays visible. Requests default to Accept: application/json. basic() adds a Basic header
 * for the PAM user, and form() posts url-encoded pairs, both to /login and to /rest commands. The
 * login test confirms the password login is recorded by searching the JSON audit log under the
 * home's logs directory.
 */
package com.galvitor.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The API server over HTTP: root, login (PAM), logout, Basic authentication and /rest through the
 * command-server stand-in. The PAM user comes from -Dapitest.user / -Dapitest.password (.ci/run
 * creates it).
 */
public class ApiServerTest {
    /**
     * Both must match an account the host's PAM service accepts; the literal defaults apply only
     * when the system properties are absent.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");

    /**
     * Shared static state, set once in start() and read by every helper; base has no trailing
     * slash, so request paths begin with "/".
     */
    private static Path home;
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // prepare sets the system properties that name directories under this home, so it has to
        // run before ApiServer.start.
        home = TestHome.prepare(Files.createTempDirectory("apiserver-home"));
        // Written before the server starts; rootLinksDependOnLogin expects the doc link to be the
        // URL set below followed by /71.
        Files.write(home.resolve("MapRBuildVersion"), "7.1.0.0.20230101\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("apiserver.doc.url", "http://docs.example/api");
        // Port 0 lets Jetty bind any free port; the real port is read back from the first
        // connector, so base is valid only after start returns.
        server = ApiServer.start("localhost", 0);
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * A new CookieManager per client means a logged-in session belongs to that client object
     * alone; Redirect.NEVER keeps 3xx answers as they are, so status and Location can be checked.
     */
    private static HttpClient client() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NEVER).build();
    }

    private static HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json");
    }

    private static HttpRequest.Builder basic(String path) {
        // Basic credentials are user:password as UTF-8 bytes, Base64-encoded, and are sent with
        // each request rather than kept in a session.
        String token = Base64.getEncoder().encodeToString((USER + ':' + PASSWORD).getBytes(StandardCharsets.UTF_8));
        return request(path).header("Authorization", "Basic " + token);
    }

    private static HttpResponse<String> send(HttpClient client, HttpRequest.Builder request)
            throws IOException, InterruptedException {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * pairs alternates names and values, so it needs an even length, or pairs[i + 1] throws
     * ArrayIndexOutOfBoundsException. Only values are URL-encoded and "&" goes before every pair
     * but the first: ("name","apivol","path","/apivol") gives name=apivol&path=%2Fapivol.
     */
    private static HttpRequest.Builder form(String path, String... pairs) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return request(path).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
    }

    /**
     * Uses the caller's client so that a successful login's session cookie is resent on that
     * client's later requests.
     */
    private static HttpResponse<String> login(HttpClient client, String password) throws Exception {
        return send(client, form("/login", "username", USER, "password", password));
    }

    @Test
    public void rootLinksDependOnLogin() throws Exception {
        // Without credentials the root answers 200 with a login link and no rest link; with Basic,
        // on another client, the rest and doc links appear, and /swagger.json needs no login.
        HttpResponse<String> anonymous = send(client(), request("/"));
        assertEquals(200, anonymous.statusCode());
        assertTrue(anonymous.body(), anonymous.body().contains("\"login\":\"" + base + "/login\""));
        assertFalse(anonymous.body(), anonymous.body().contains("\"rest\""));

        HttpResponse<String> user = send(client(), basic("/"));
        assertTrue(user.body(), user.body().contains("\"rest\":\"" + base + "/rest\""));
        assertTrue(user.body(), user.body().contains("\"doc\":\"http://docs.example/api/71\""));
        assertEquals(200, send(client(), request("/swagger.json")).statusCode());
    }

    @Test
    public void rootHtmlIsRedirected() throws Exception {
        // setHeader replaces the default JSON Accept header, and a browser-style request is sent
        // on toward the swagger app instead of getting the JSON root.
        HttpResponse<String> html = send(client(), request("/").setHeader("Accept", "text/html"));
        assertEquals(307, html.statusCode());
        assertTrue(html.headers().firstValue("Location").orElse("").endsWith("/app/swagger/"));
    }

    @Test
    public void loginWithPamPasswordIsAuditedAndKeptInSession() throws Exception {
        HttpClient client = client();
        // The same client asks before and after login: 201 with the user's id, then /login reports
        // authenticated true because the session cookie goes back.
        assertTrue(send(client, request("/login")).body().contains("\"authenticated\":false"));

        HttpResponse<String> login = login(client, PASSWORD);
        assertEquals(login.body(), 201, login.statusCode());
        assertTrue(login.body(), login.body().contains("\"id\":\"" + USER + "\""));
        assertTrue(send(client, request("/login")).body().contains("\"authenticated\":true"));
        assertTrue(audited(USER, 200));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        HttpClient client = client();
        // A wrong password gets 401 and leaves the client's session unauthenticated.
        assertEquals(401, login(client, PASSWORD + "-wrong").statusCode());
        assertTrue(send(client, request("/login")).body().contains("\"authenticated\":false"));
    }

    @Test
    public void basicAuthenticationOnARequest() throws Exception {
        // No header gives 401, while Basic on the same request is enough without any earlier
        // login.
        assertEquals(401, send(client(), request("/rest/volume/list")).statusCode());
        assertEquals(200, send(client(), basic("/rest/volume/list")).statusCode());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        HttpClient client = client();
        login(client, PASSWORD);
        // GET /logout on the same client ends the session that login set.
        assertEquals(200, send(client, request("/logout")).statusCode());
        assertTrue(send(client, request("/login")).body().contains("\"authenticated\":false"));
    }

    @Test
    public void restCreatesAVolumeThenShowsIt() throws Exception {
        HttpClient client = client();
        login(client, PASSWORD);
        // The create command is posted as a form on a session-logged-in client, then a GET of info
        // must show the new path.
        HttpResponse<String> created = send(client, form("/rest/volume/create", "name", "apivol", "path", "/apivol"));
        assertEquals(created.body(), 200, created.statusCode());
        HttpResponse<String> info = send(client, request("/rest/volume/info?name=apivol"));
        assertEquals(200, info.statusCode());
        assertTrue(info.body(), info.body().contains("\"/apivol\""));
    }

    @Test
    public void getOfAModifyingCommandIsNotAllowed() throws Exception {
        // A GET of a command that changes state gets 405 even with valid credentials, so such
        // commands are POSTed as in restCreatesAVolumeThenShowsIt.
        assertEquals(405, send(client(), basic("/rest/volume/create?name=x&path=/x")).statusCode());
    }

    /**
     * True only when a single line holds all three fragments: the passwordAuth key, some value
     * equal to the quoted user, and the status number. Files.lines throws if the log does not
     * exist yet; try-with-resources closes the stream.
     */
    private static boolean audited(String user, int status) throws IOException {
        try (Stream<String> lines = Files.lines(home.resolve("logs/audit.log.json"))) {
            return lines.anyMatch(l -> l.contains("\"passwordAuth\"") && l.contains(":\"" + user + "\"")
                    && l.contains("\"status\":" + status));
        }
    }
}
