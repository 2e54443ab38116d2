/*
 * Checks that log events reach a server-sent-events client, first from the backlog and then live.
 * A message is logged and awaited in MCSLogEventFactory's cache, and a small Jetty server exposing
 * MCSEventSource is started. The stream is then read line by line until each expected message
 * appears with its level. Random UUIDs in the messages keep matches unique against other log
 * output.
 */
package com.galvitor.admin.util;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlets.EventSource;
import org.eclipse.jetty.servlets.EventSourceServlet;
import org.junit.Test;

/**
 * Log events reach an event-stream client: MCSLogEventFactory (set as the server's start sets it)
 * caches them, MCSEventSource sends the backlog on open and each new event after it.
 */
public class MCSEventSourceTest {
    static {
        // The static block comes before the logger field, so the property is set before this class
        // first asks Log4j for a logger.
        System.setProperty("Log4jLogEventFactory", MCSLogEventFactory.class.getName());
    }

    private static final Logger log = LogManager.getLogger(MCSEventSourceTest.class);

    /**
     * Gives each stream request its own MCSEventSource.
     */
    public static class LogStreamServlet extends EventSourceServlet {
        @Override
        protected EventSource newEventSource(HttpServletRequest request) {
            return new MCSEventSource();
        }
    }

    @Test(timeout = 30000)
    public void backlogThenNewEventsReachTheClient() throws Exception {
        String before = "before-" + UUID.randomUUID();
        log.info("logged {}", before);
        // Caching may lag behind the log call, so the test polls every 20 ms. The 30-second
        // timeout bounds this wait and the blocking reads below.
        while (!MCSLogEventFactory.cacheLogs.toString().contains(before)) {
            Thread.sleep(20);
        }

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder stream = new ServletHolder(new LogStreamServlet());
        // Jetty's EventSourceServlet keeps the request open asynchronously, which fails unless the
        // holder allows async.
        stream.setAsyncSupported(true);
        context.addServlet(stream, "/logs");
        server.setHandler(context);
        server.start();
        try {
            // The body is taken as an InputStream so lines can be read as events arrive, rather
            // than after the stream ends.
            HttpResponse<InputStream> response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://localhost:" + connector.getLocalPort() + "/logs"))
                            .header("Accept", "text/event-stream").build(),
                    HttpResponse.BodyHandlers.ofInputStream());
            BufferedReader events = new BufferedReader(new InputStreamReader(response.body(), StandardCharsets.UTF_8));
            // The {} placeholder is filled in, so the message reads "logged before-<uuid>". This
            // event predates the connection, so it must come from the backlog.
            assertTrue(readUntil(events, "\"message\":\"logged " + before + "\"").contains("\"logLevelName\":\"INFO\""));

            String after = "after-" + UUID.randomUUID();
            // Logged after the stream opened, this WARN event must arrive live on the same
            // connection.
            log.warn("logged {}", after);
            assertTrue(readUntil(events, "\"message\":\"logged " + after + "\"").contains("\"logLevelName\":\"WARN\""));
            events.close();
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first data: line containing text and skips everything else, including earlier
     * events. If the stream ends first, that is an assertion failure.
     */
    private static String readUntil(BufferedReader events, String text) throws Exception {
        for (String line = events.readLine(); line != null; line = events.readLine()) {
            if (line.startsWith("data:") && line.contains(text)) {
                return line;
            }
        }
        throw new AssertionError("stream ended before " + text);
    }
}
