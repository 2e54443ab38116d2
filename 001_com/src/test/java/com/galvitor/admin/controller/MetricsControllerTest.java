/*
 * Starts an embedded ZooKeeper, a time-series server that registers itself there, and the API
 * server, all on free ports. It then seeds data points and logs in once, so each test calls the
 * metrics endpoints as an authenticated user. The shared client's cookie manager carries the login
 * session to every later request, so every test depends on start() having succeeded. The seeded
 * values are chosen so that the sums, sort orders and maxima in the assertions can be traced by
 * hand.
 */
package com.galvitor.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitor.admin.ApiServer;
import com.galvitor.admin.TestHome;
import com.galvitor.tsdb.TsdbServer;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * /metrics over HTTP as a logged-in user, with ZooKeeper (embedded server) telling the API server
 * where the time-series stand-in listens. The PAM user comes from -Dapitest.user /
 * -Dapitest.password (.ci/run creates it).
 */
public class MetricsControllerTest {
    /**
     * The defaults apply only when the system properties are absent. At login the password is
     * URL-encoded but the user name is sent as it is.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");
    /**
     * Fixed base time in epoch seconds for every seeded point. WINDOW spans T0 - 60 to T0 + 600,
     * that is 1699999940 to 1700000600, so points written at T0, T0 + 5 and T0 + 10 all fall
     * inside it.
     */
    private static final long T0 = 1_700_000_000L;
    private static final String WINDOW = "&start=" + (T0 - 60) + "&end=" + (T0 + 600);

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ServerCnxnFactory zookeeper;
    private static TsdbServer tsdb;
    private static Server server;
    private static String base;
    /**
     * One client serves both the time-series puts and the API calls. Its cookie manager keeps the
     * session cookie from /login, which is what authenticates the tests.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeClass
    public static void start() throws Exception {
        Path home = TestHome.prepare(folder.getRoot().toPath());

        zookeeper = TestHome.startZooKeeper(home);
        // The connect string uses the port the factory actually bound.
        String zkConnect = "localhost:" + zookeeper.getLocalPort();

        // Port 0 lets the server bind any free port; put() reads the real port back through
        // getPort().
        tsdb = new TsdbServer(0).start();
        tsdb.register(zkConnect);
        // n1 gets two user-cpu points (2, then 4 ten seconds later), n2 one point of 100, and n1
        // one system-cpu point of 1. At T0 these add up to 2 + 100 + 1 = 103, the value the
        // cluster chart must report.
        put("mapr.process.cpu_time.user", T0, 2, "fqdn", "n1");
        put("mapr.process.cpu_time.user", T0 + 10, 4, "fqdn", "n1");
        put("mapr.process.cpu_time.user", T0, 100, "fqdn", "n2");
        put("mapr.process.cpu_time.syst", T0, 1, "fqdn", "n1");
        // Three tables on n1 get rpcs 10, 30, 20 and read_rows 5, 7, 9 by index. So the descending
        // rpcs order is /t2, /t3, /t1, and the maxima are 30 and 9.
        String[] tables = {"/t1", "/t2", "/t3"};
        for (int i = 0; i < tables.length; i++) {
            put("mapr.db.table.rpcs", T0, new int[] {10, 30, 20}[i], "fqdn", "n1", "table_path", tables[i]);
            put("mapr.db.table.read_rows", T0, new int[] {5, 7, 9}[i], "fqdn", "n1", "table_path", tables[i]);
        }

        // The API server also listens on a free port. base is taken from its first connector's
        // bound port, so request() only works after this line.
        server = ApiServer.start("localhost", 0);
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // Form login with the shared client. The 201 status and the cookie it sets are
        // prerequisites for every test; if the login fails, the body becomes the assertion
        // message.
        HttpResponse<String> login = send(request("/login").header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("username=" + USER + "&password="
                        + URLEncoder.encode(PASSWORD, StandardCharsets.UTF_8))));
        assertEquals(login.body(), 201, login.statusCode());
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops in the reverse order of start.
        server.stop();
        tsdb.stop();
        zookeeper.shutdown();
    }

    /**
     * Posts one point as JSON to the time-series /api/put endpoint. Tags are key/value pairs in
     * order, so an odd count fails on tags[i + 1]. The value is a double, so 2 is sent as 2.0, and
     * the closing "}}" ends the tags object and then the record.
     */
    private static void put(String metric, long time, double value, String... tags) throws Exception {
        StringBuilder json = new StringBuilder("{\"metric\":\"" + metric + "\",\"timestamp\":" + time
                + ",\"value\":" + value + ",\"tags\":{");
        // A comma precedes every pair but the first, giving for example
        // {"fqdn":"n1","table_path":"/t1"}.
        for (int i = 0; i < tags.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(tags[i]).append("\":\"").append(tags[i + 1]).append('"');
        }
        HttpResponse<String> put = CLIENT.send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + tsdb.getPort() + "/api/put"))
                .POST(HttpRequest.BodyPublishers.ofString(json + "}}")).build(), HttpResponse.BodyHandlers.ofString());
        // 204 is the only accepted answer, so a rejected point fails setup rather than some later
        // assertion.
        assertEquals(put.body(), 204, put.statusCode());
    }

    /**
     * Every API request asks for JSON; base must already be set.
     */
    private static HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json");
    }

    private static HttpRequest.Builder post(String path, String json) {
        return request(path).header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void resourcesByCategoryAndConstraints() throws Exception {
        // %20 decodes to a space, so the list "node, DB" has a blank after the comma that the
        // endpoint must tolerate. Both a node metric and a table metric are expected in the
        // answer.
        HttpResponse<String> byCategory = send(request("/metrics/resource?category=node,%20DB"));
        assertEquals(byCategory.body(), 200, byCategory.statusCode());
        assertTrue(byCategory.body(), byCategory.body().contains("\"id\":\"node_cpu_time_user\""));
        assertTrue(byCategory.body(), byCategory.body().contains("\"id\":\"table_read_rows\""));
        assertTrue(byCategory.body(), byCategory.body().contains("\"count\":2"));

        String byConstraint = send(request("/metrics/resource?constraints=fqdn")).body();
        assertTrue(byConstraint, byConstraint.contains("\"id\":\"node_cpu_time_user\""));
        assertTrue(byConstraint, byConstraint.contains("\"count\":1"));
        // An unknown category must give a 400 client error rather than an empty list.
        assertEquals(400, send(request("/metrics/resource?category=nope")).statusCode());
    }

    @Test
    public void chartQueryIsAnsweredFromThePoints() throws Exception {
        // The chart id is padded with encoded spaces on both sides and must still resolve. The n1
        // filter leaves its two user-cpu points, keyed by second: T0 gives 2.0 and T0 + 10 gives
        // 4.0.
        HttpResponse<String> node = send(post("/metrics/query?chart_id=%20node_cpu_time_user%20&fqdn=n1" + WINDOW, ""));
        assertEquals(node.body(), 200, node.statusCode());
        assertTrue(node.body(), node.body().contains("\"dps\":{\"" + T0 + "\":2.0,\"" + (T0 + 10) + "\":4.0}"));

        // Without an fqdn the chart covers every node. The expected pair is T0 in milliseconds
        // (1700000000000) with 103.0, the sum traced at the seeding step.
        String cluster = send(post("/metrics/query?chart_id=cluster_cpu_time" + WINDOW, "")).body();
        assertTrue(cluster, cluster.contains("[[" + T0 * 1000 + ",103.0]]"));

        // With execute_query=false the endpoint returns the built query instead of running it. The
        // query must name the 5s-avg downsample and the n1 filter, and carry no dps data points.
        String query = send(post("/metrics/query?chart_id=node_cpu_time_user&fqdn=n1&execute_query=false" + WINDOW, "")).body();
        assertTrue(query, query.contains("\"downsample\":\"5s-avg\""));
        assertTrue(query, query.contains("\"filter\":\"n1\""));
        assertFalse(query, query.contains("dps"));
    }

    @Test
    public void unknownChartIsRefused() throws Exception {
        assertEquals(400, send(post("/metrics/query?chart_id=nope" + WINDOW, "")).statusCode());
    }

    @Test
    public void activityWithColumnsIsPagedAndCached() throws Exception {
        // The primary constraint narrows to node n1 and the secondary one asks for every
        // table_path. read_rows is added as a column, and rows are sorted by rpcs, highest first.
        String input = "{\"primaryConstraints\":[{\"key\":\"fqdn\",\"value\":\"n1\"}],"
                + "\"secondaryConstraint\":{\"key\":\"table_path\",\"value\":\"*\"},"
                + "\"time\":{\"start\":\"" + (T0 - 60) + "\",\"end\":\"" + (T0 + 600) + "\"},"
                + "\"columnarMetrics\":[\"table_read_rows\"],"
                + "\"sortField\":{\"field\":\"mapr.db.table.rpcs\",\"order\":\"DESCENDING\"}}";
        // The descending rpcs order is /t2 (30), /t3 (20), /t1 (10). Offset 1 and limit 1
        // therefore select only /t3, whose row carries rpcs 20.0 and read_rows 9.0, while count
        // stays at the 3 matching tables.
        HttpResponse<String> first = send(post("/metrics/activity?offset=1&limit=1", input));
        assertEquals(first.body(), 200, first.statusCode());
        String body = first.body();
        assertTrue(body, body.contains("\"id\":\"/t3\""));
        assertTrue(body, body.contains("\"mapr.db.table.rpcs\":20.0"));
        assertTrue(body, body.contains("\"table_read_rows\":9.0"));
        assertFalse(body, body.contains("\"id\":\"/t2\""));
        assertTrue(body, body.contains("\"count\":3"));
        // The maxima cover all three tables, not just the returned page: 9.0 for read_rows and
        // 30.0 for rpcs.
        assertTrue(body, body.contains("\"maximum\":9.0") && body.contains("\"maximum\":30.0"));

        // A new rpcs point of 1000 for /t3 inside the window would change the answer if it were
        // recomputed. An identical second body therefore shows the first result was served from
        // the cache.
        put("mapr.db.table.rpcs", T0 + 5, 1000, "fqdn", "n1", "table_path", "/t3");
        assertEquals(body, send(post("/metrics/activity?offset=1&limit=1", input)).body());
    }
}
