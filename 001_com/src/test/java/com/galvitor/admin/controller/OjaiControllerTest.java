/*
 * Exercises the /ojai HTTP endpoints end to end, against a server started once for the whole
 * class. The class setup prepares a temporary home, starts the API server on a free port and logs
 * in once, and the shared client's cookie store carries that session into every later request. The
 * helpers layer on each other: send builds every request, json and createTable wrap it, get
 * insists on a 200 and parses the body, and ids reads the _id values from get. Each test works on
 * its own table path, so no test reads data another one wrote.
 */
package com.galvitor.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.admin.ApiServer;
import com.galvitor.admin.TestHome;
import com.galvitor.admin.model.OjaiResources;
import com.galvitor.db.Table;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The /ojai endpoints over HTTP as a user logged in through PAM (-Dapitest.user / -Dapitest.password,
 * as ApiServerTest), on tables of the document-database stand-in under a temporary MAPR_HOME.
 */
public class OjaiControllerTest {
    /**
     * The login in start asserts a 201, so these must name an account the server's PAM login
     * accepts.
     */
    private static final String USER = System.getProperty("apitest.user", "apitest");
    private static final String PASSWORD = System.getProperty("apitest.password", "apitest-pw1");
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Set once in start and shared by every test, so the login session is reused rather than
     * repeated.
     */
    private static Server server;
    private static String base;
    private static HttpClient client;

    @BeforeClass
    public static void start() throws Exception {
        // The home is prepared before ApiServer.start runs, so the server comes up on the
        // temporary directory.
        TestHome.prepare(Files.createTempDirectory("ojai-home"));
        // Port 0 lets the operating system choose a free port, and the next line reads the real
        // port back from the first connector to build the base URL.
        server = ApiServer.start("localhost", 0);
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // The CookieManager keeps the session cookie from the login for all later calls, and with
        // redirects never followed each test sees the status the server actually sent.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NEVER).build();
        // Only the password is URL-encoded, so a user name with characters such as & or = would
        // break the form body.
        HttpResponse<String> login = send("POST", "/login", "application/x-www-form-urlencoded",
                "username=" + USER + "&password=" + enc(PASSWORD));
        // The response body is passed as the assertion message, so a failed login shows the
        // server's answer.
        assertEquals(login.body(), 201, login.statusCode());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static HttpResponse<String> send(String method, String path, String type, String body) throws Exception {
        // Every request asks for JSON, and a null body is sent as an empty body rather than an
        // empty string.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("Accept", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // A null type sends no Content-Type header at all, which the GET and DELETE calls rely on.
        if (type != null) {
            request.header("Content-Type", type);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> json(String method, String path, String body) throws Exception {
        return send(method, path, "application/json", body);
    }

    private static JsonNode get(String path) throws Exception {
        HttpResponse<String> response = send("GET", path, null, null);
        // Any status other than 200 fails the calling test before the body is parsed.
        assertEquals(response.body(), 200, response.statusCode());
        return MAPPER.readTree(response.body());
    }

    private static void createTable(String table) throws Exception {
        // Tables are created through a form field on /ojai itself, not through the table's own
        // path.
        HttpResponse<String> created = send("POST", "/ojai", "application/x-www-form-urlencoded", "table=" + enc(table));
        assertEquals(created.body(), 201, created.statusCode());
    }

    /** The _id of each document of a GET {table}/ answer, in order. */
    private static List<String> ids(String path) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonNode doc : get(path).get("resources")) {
            ids.add(doc.get("_id").asText());
        }
        return ids;
    }

    @Test
    public void createAndDeleteTable() throws Exception {
        createTable("/apps/t1");
        // Creating the same table a second time must answer 409, and a new table starts with a
        // count of 0.
        HttpResponse<String> again = send("POST", "/ojai", "application/x-www-form-urlencoded", "table=/apps/t1");
        assertEquals(409, again.statusCode());
        assertEquals(0, get("/ojai/apps/t1/").get("count").asInt());

        // The deleteTable flag removes the table itself, so a later GET and a repeated delete both
        // answer 404.
        assertEquals(204, send("DELETE", "/ojai/apps/t1/?deleteTable=true", null, null).statusCode());
        assertEquals(404, send("GET", "/ojai/apps/t1/", null, null).statusCode());
        assertEquals(404, send("DELETE", "/ojai/apps/t1/?deleteTable=true", null, null).statusCode());
    }

    @Test
    public void readAndChangeTableMetadata() throws Exception {
        createTable("/meta");
        // This Table object is taken before the metadata change, so the last assertion can check
        // that it still answers a lookup afterwards.
        Table inUse = OjaiResources.getTable("/meta/");
        JsonNode meta = get("/ojai/meta/_metadata");
        assertTrue(meta.get("autoSplit").asBoolean());
        assertFalse(meta.get("bulkLoad").asBoolean());

        // Only bulkLoad and splitSize are sent, and the checks below show that autoSplit keeps its
        // true value, so the PATCH changes only the named fields.
        assertEquals(200, json("PATCH", "/ojai/meta/_metadata", "{\"bulkLoad\":true,\"splitSize\":8192}").statusCode());
        meta = get("/ojai/meta/_metadata");
        assertTrue(meta.get("autoSplit").asBoolean());
        assertTrue(meta.get("bulkLoad").asBoolean());
        assertEquals(8192, meta.get("splitSize").asLong());
        // the refreshes replaced the cached Table, but a request holding the old one goes on with it
        assertNull(inUse.findById("absent"));
    }

    @Test
    public void listAddAlterAndDeleteColumnFamilies() throws Exception {
        createTable("/cf");
        // A new table lists the family named default at index 0, which is why the added family is
        // read back at index 1.
        assertEquals("default", get("/ojai/cf/_columnfamily").get("columnFamilies").get(0).get("name").asText());

        assertEquals(200, json("POST", "/ojai/cf/_columnfamily", "{\"name\":\"addr\",\"fieldPath\":\"a.b\"}").statusCode());
        assertEquals(200, json("PATCH", "/ojai/cf/_columnfamily",
                "{\"name\":\"addr\",\"ttl\":3600,\"inMemory\":true,\"compression\":\"ZLIB\"}").statusCode());
        JsonNode family = get("/ojai/cf/_columnfamily").get("columnFamilies").get(1);
        assertEquals("addr", family.get("name").asText());
        assertEquals("a.b", family.get("fieldPath").asText());
        assertEquals(3600, family.get("ttl").asLong());
        assertTrue(family.get("inMemory").asBoolean());
        assertEquals("ZLIB", family.get("compression").asText());

        // Column families are deleted by a cfName form field, which leaves only the default
        // family.
        assertEquals(200, send("DELETE", "/ojai/cf/_columnfamily", "application/x-www-form-urlencoded", "cfName=addr").statusCode());
        assertEquals(1, get("/ojai/cf/_columnfamily").get("columnFamilies").size());
    }

    @Test
    public void addReplaceAndPatchDocumentsInBulk() throws Exception {
        createTable("/bulk");
        // Adding one document with POST answers 201 and a Location header built from the base URL
        // and the document's _id.
        HttpResponse<String> added = json("POST", "/ojai/bulk/", "{\"_id\":\"d1\",\"n\":1}");
        assertEquals(added.body(), 201, added.statusCode());
        assertEquals(base + "/ojai/bulk/d1", added.headers().firstValue("Location").orElse(""));

        // The PUT array replaces d1, changing n from 1 to 2, and inserts d2.
        assertEquals(200, json("PUT", "/ojai/bulk/", "[{\"_id\":\"d1\",\"n\":2},{\"_id\":\"d2\",\"n\":3}]").statusCode());
        // The body is two JSON objects separated by a space rather than an array; each one adds s
        // to its document and keeps n.
        assertEquals(200, json("PATCH", "/ojai/bulk/", "{\"_id\":\"d1\",\"s\":\"x\"} {\"_id\":\"d2\",\"s\":\"y\"}").statusCode());

        // The documents come back in _id order, so d1 is at index 0 and d2 at index 1.
        JsonNode docs = get("/ojai/bulk/").get("resources");
        assertEquals(2, docs.size());
        assertEquals(2, docs.get(0).get("n").asInt());
        assertEquals("x", docs.get(0).get("s").asText());
        assertEquals(3, docs.get(1).get("n").asInt());
        assertEquals("y", docs.get(1).get("s").asText());
    }

    @Test
    public void getPutPatchAndDeleteOneDocument() throws Exception {
        createTable("/one");
        // The _id is taken from the path u1, since the body has no _id field.
        assertEquals(200, json("PUT", "/ojai/one/u1", "{\"name\":\"ann\",\"age\":30}").statusCode());
        JsonNode doc = get("/ojai/one/u1");
        assertEquals("u1", doc.get("_id").asText());
        assertEquals("ann", doc.get("name").asText());
        assertEquals(base + "/ojai/one/u1", doc.get("links").get("self").asText());

        String mutation = "{\"$set\":{\"age\":31}}";
        // With the condition age 99 false, the mutation answers 404 and changes nothing; with age
        // 30 it answers 200 and $set moves age to 31.
        assertEquals(404, json("PATCH", "/ojai/one/u1?mutation=true&condition=" + enc("{\"$eq\":{\"age\":99}}"), mutation).statusCode());
        assertEquals(200, json("PATCH", "/ojai/one/u1?mutation=true&condition=" + enc("{\"$eq\":{\"age\":30}}"), mutation).statusCode());
        assertEquals(31, get("/ojai/one/u1").get("age").asInt());

        assertEquals(204, send("DELETE", "/ojai/one/u1", null, null).statusCode());
        assertEquals(404, send("GET", "/ojai/one/u1", null, null).statusCode());
    }

    @Test
    public void queryATable() throws Exception {
        createTable("/q");
        assertEquals(200, json("PUT", "/ojai/q/", "[{\"_id\":\"k1\",\"n\":1,\"s\":\"a\"},{\"_id\":\"k2\",\"n\":2,\"s\":\"b\"},"
                + "{\"_id\":\"k3\",\"n\":3,\"s\":\"c\"},{\"_id\":\"k4\",\"n\":4,\"s\":\"d\"}]").statusCode());

        // fromId is inclusive and toId exclusive, so k2 through k4 gives k2 and k3, and toId k3
        // alone gives k1 and k2.
        assertEquals(List.of("k2", "k3"), ids("/ojai/q/?fromId=k2&toId=k4"));
        assertEquals(List.of("k1", "k2"), ids("/ojai/q/?toId=k3"));
        assertEquals(List.of("k3", "k4"), ids("/ojai/q/?condition=" + enc("{\"$gt\":{\"n\":2}}")));
        // rawStream returns a bare JSON array instead of an object with resources, and fromId k9
        // lies past every id, so the array is empty.
        assertEquals(0, MAPPER.readTree(send("GET", "/ojai/q/?rawStream=true&fromId=k9", null, null).body()).size());

        // Ordering by n descending gives k4, k3, k2, k1; offset 1 skips k4 and limit 2 keeps k3
        // and k2, while fields drops s.
        JsonNode page = get("/ojai/q/?fields=" + enc("_id,n") + "&orderBy=" + enc("n,$desc") + "&offset=1&limit=2").get("resources");
        assertEquals(2, page.size());
        assertEquals("k3", page.get(0).get("_id").asText());
        assertEquals("k2", page.get(1).get("_id").asText());
        assertFalse(page.get(0).has("s"));

        // $where n < 3 keeps k1 and k2, desc order puts k2 first, and the limit of 3 removes
        // nothing.
        String query = "{\"$select\":[\"_id\",\"s\"],\"$where\":{\"$lt\":{\"n\":3}},\"$orderby\":{\"n\":\"desc\"},\"$limit\":3}";
        assertEquals(List.of("k2", "k1"), ids("/ojai/q/?query=" + enc(query)));
    }
}
