// Stand-in for the time-series database server (OpenTSDB's HTTP API) that the metrics endpoints query: api/put, api/query, api/query/exp.
package com.galvitor.tsdb;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP front of {@link TsdbStore} on the loopback interface. Points live in memory only.
 * Run: {@code java -cp stubs.jar:jackson... com.galvitor.tsdb.TsdbServer [port]} (default 4242).
 */
public final class TsdbServer {
    public static final int DEFAULT_PORT = 4242;

    private final ObjectMapper mapper = new ObjectMapper();
    private final TsdbStore store = new TsdbStore();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);

    public TsdbServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/put", this::put);
        // also serves api/query/ and api/query/exp/
        http.createContext("/api/query", this::query);
        http.setExecutor(executor);
    }

    public TsdbServer start() {
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        TsdbServer server = new TsdbServer(port).start();
        System.out.println("time-series stand-in listening on " + server.http.getAddress());
    }

    private void put(HttpExchange ex) throws IOException {
        try {
            JsonNode body = readBody(ex);
            if (body.isArray()) {
                for (JsonNode point : body) {
                    store.put(point);
                }
            } else {
                store.put(body);
            }
            send(ex, 204, null);
        } catch (IllegalArgumentException | IOException e) {
            send(ex, 400, error(400, e.getMessage()));
        }
    }

    private void query(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            JsonNode body = readBody(ex);
            Object answer = path.matches("/api/query/exp/?") ? store.queryExp(body)
                : path.matches("/api/query/?") ? store.query(body) : null;
            if (answer == null) {
                send(ex, 404, error(404, "Endpoint not found: " + path));
            } else {
                send(ex, 200, mapper.writeValueAsBytes(answer));
            }
        } catch (IllegalArgumentException | IOException e) {
            send(ex, 400, error(400, e.getMessage()));
        }
    }

    private JsonNode readBody(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new IllegalArgumentException("Method not allowed: " + ex.getRequestMethod());
        }
        try (InputStream in = ex.getRequestBody()) {
            return mapper.readTree(in);
        }
    }

    private byte[] error(int code, String message) throws IOException {
        return mapper.writeValueAsBytes(mapper.createObjectNode().set("error",
            mapper.createObjectNode().put("code", code).put("message", message)));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=" + StandardCharsets.UTF_8.name());
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
