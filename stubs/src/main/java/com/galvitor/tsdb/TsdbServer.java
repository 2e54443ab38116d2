// Stand-in for the time-series database server (OpenTSDB's HTTP API) that the metrics endpoints query: api/put, api/query, api/query/exp.
package com.galvitor.tsdb;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galvitor.cliframework.base.ClusterState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;

/**
 * HTTP front of {@link TsdbStore} on the loopback interface. Points live in memory only.
 * Run: {@code com.galvitor.tsdb.TsdbServer [port [zkconnect]]} (default port 4242); with a
 * ZooKeeper connect string it announces itself there and to the command server (see register).
 */
public final class TsdbServer {
    public static final int DEFAULT_PORT = 4242;
    public static final String SERVICE = "opentsdb";
    public static final String HOST = "localhost";

    private final ObjectMapper mapper = new ObjectMapper();
    private final TsdbStore store = new TsdbStore();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);

    public TsdbServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only these two contexts exist, so other OpenTSDB endpoints such as api/suggest or
        // api/version are not served at all here.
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

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        TsdbServer server = new TsdbServer(port).start();
        if (args.length > 1) {
            server.register(args[1]);
        }
        System.out.println("time-series stand-in listening on " + server.http.getAddress());
    }

    /**
     * Announces this server as the cluster's opentsdb service on node "localhost": the znode
     * /services_config/opentsdb/localhost holds "service.api.port=&lt;port&gt;", and the command
     * server's state (MAPR_HOME/conf/cli-state.json) lists node localhost running opentsdb, which
     * is what the API server checks before it uses a znode.
     */
    public void register(String zkConnect) throws IOException, InterruptedException, KeeperException {
        CountDownLatch connected = new CountDownLatch(1);
        ZooKeeper zk = new ZooKeeper(zkConnect, 30000, event -> {
            if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
                connected.countDown();
            }
        });
        try {
            if (!connected.await(30, TimeUnit.SECONDS)) {
                throw new IOException("ZooKeeper at " + zkConnect + " did not answer");
            }
            String path = "";
            for (String part : new String[] {"services_config", SERVICE}) {
                path += "/" + part;
                if (zk.exists(path, false) == null) {
                    zk.create(path, new byte[0], ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
                }
            }
            byte[] data = ("service.api.port=" + getPort() + "\n").getBytes(StandardCharsets.ISO_8859_1);
            path += "/" + HOST;
            if (zk.exists(path, false) == null) {
                zk.create(path, data, ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            } else {
                zk.setData(path, data, -1);
            }
        } finally {
            zk.close();
        }
        ClusterState.update(state -> {
            List<Map<String, Object>> nodes = ClusterState.list(state, "nodes");
            nodes.removeIf(node -> HOST.equals(node.get("hostname")));
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("ip", InetAddress.getLoopbackAddress().getHostAddress());
            node.put("hostname", HOST);
            node.put("id", String.valueOf(HOST.hashCode() & 0x7fffffff));
            node.put("service", SERVICE);
            node.put("configuredservice", SERVICE);
            node.put("health", 0);
            nodes.add(node);
            return null;
        });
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
            // OpenTSDB's api/put summary and details URL parameters are ignored here, so success
            // is always 204 with no body, where OpenTSDB would answer 200 with counts.
            send(ex, 204, null);
        } catch (IllegalArgumentException | IOException e) {
            send(ex, 400, error(400, e.getMessage()));
        }
    }

    private void query(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            JsonNode body = readBody(ex);
            // Only api/query and api/query/exp are answered; other paths under this context, such
            // as OpenTSDB's api/query/last, get 404 here.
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
        // Any method but POST gets 400 here, whereas OpenTSDB also answers GET on api/query with
        // the query in URL parameters.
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
