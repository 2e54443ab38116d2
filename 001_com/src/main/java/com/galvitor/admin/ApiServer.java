/*
 * Builds and starts an embedded Jetty server with one servlet context that holds, in order, a
 * request-scope filter, a proxy to the Spring Security chain and the Jersey servlet. The Spring
 * context is only registered here. The ContextLoaderListener refreshes it when Jetty starts the
 * context, and both the security proxy and Jersey take their beans from that same instance. The
 * connector is chosen first: TLS when the SSL config names a server keystore, plain HTTP
 * otherwise. All wiring must be done before server.start(), which is followed only by logging the
 * bound address.
 */
package com.galvitor.admin;

import com.galvitor.admin.lib.ClusterConfigFileMonitorListener;
import com.galvitor.admin.model.ResourceLinks;
import com.galvitor.web.security.ApiServerSecurity;
import com.galvitor.web.security.SslConfig;
import com.galvitor.web.security.WebSecurityConfig;
import com.galvitor.web.security.WebSecurityManager;

import io.swagger.jaxrs.config.BeanConfig;
import io.swagger.jaxrs.listing.ApiListingResource;
import io.swagger.jaxrs.listing.SwaggerSerializers;

import java.io.File;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;
import org.glassfish.jersey.servlet.ServletContainer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.filter.RequestContextFilter;

/**
 * Starts the REST API server: embedded Jetty with Jersey serving the resources of
 * {@code com.galvitor.admin.controller}, the Spring context of {@link ApiServerConfig} and the
 * Spring Security chain in front of it. HTTPS when {@code $MAPR_HOME/conf/ssl-server.xml} names a
 * keystore, plain HTTP otherwise. Settings: {@code apiserver.port} (default 8443),
 * {@code apiserver.host} (default localhost).
 */
public final class ApiServer {
    private static final Logger log = LogManager.getLogger(ApiServer.class);
    /**
     * Both Jersey (for resources) and Swagger (for the API description) scan this package, so the
     * served resources and the documented ones come from the same classes.
     */
    private static final String CONTROLLERS = "com.galvitor.admin.controller";

    private ApiServer() {
    }

    public static void main(String[] args) throws Exception {
        // Integer.getInteger falls back to 8443 when the property is missing or is not a number.
        Server server = start(System.getProperty("apiserver.host", "localhost"),
                Integer.getInteger("apiserver.port", 8443));
        // Blocks the main thread until the server stops.
        server.join();
    }

    /**
     * Starts the server on the given host and port (0 takes a free port) and returns it running.
     */
    public static Server start(String host, int port) throws Exception {
        Server server = new Server();
        // Built first because the connection factories the connector is created with decide
        // between TLS and plain HTTP.
        ServerConnector connector = connector(server);
        connector.setHost(host);
        connector.setPort(port);
        server.addConnector(connector);

        AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
        spring.register(ApiServerConfig.class);

        // SESSIONS gives the context an HTTP session handler.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.addEventListener(new ContextLoaderListener(spring));
        // Filters on the same mapping run in the order they are added, so RequestContextFilter
        // binds the request to the thread before the security chain runs.
        context.addFilter(new FilterHolder(new RequestContextFilter()), "/*",
                EnumSet.of(DispatcherType.REQUEST, DispatcherType.ASYNC));
        // Looks up the bean named springSecurityFilterChain in this same Spring context, so the
        // web security configuration must define a bean with exactly that name.
        FilterHolder security = new FilterHolder(new DelegatingFilterProxy("springSecurityFilterChain", spring));
        // Every filter and the servlet on an ASYNC path need async support on, or async request
        // handling fails.
        security.setAsyncSupported(true);
        context.addFilter(security, "/*", EnumSet.of(DispatcherType.REQUEST, DispatcherType.ASYNC));

        ServletHolder jersey = new ServletHolder(new ServletContainer(resources(spring)));
        jersey.setAsyncSupported(true);
        // Initialises Jersey when the context starts instead of on the first request.
        jersey.setInitOrder(1);
        context.addServlet(jersey, "/*");
        server.setHandler(context);

        // re-reads the cluster's name and CLDBs when mapr-clusters.conf changes
        ClusterConfigFileMonitorListener.getInstance();
        server.start();
        // getLocalPort reports the port actually bound, so a start with port 0 logs the free port
        // that was picked; the TLS connector's default protocol starts with SSL.
        log.info("API server listening on {}://{}:{}", connector.getDefaultProtocol().startsWith("SSL") ? "https" : "http",
                host, connector.getLocalPort());
        return server;
    }

    private static ResourceConfig resources(AnnotationConfigWebApplicationContext spring) {
        BeanConfig swagger = new BeanConfig();
        swagger.setTitle("REST API");
        swagger.setVersion("1");
        // The package is set before setScan(true) because setting scan to true runs the scan at
        // once.
        swagger.setResourcePackage(CONTROLLERS);
        swagger.setScan(true);

        // WADL generation is off, and the contextConfig property hands the Spring context to
        // Jersey's Spring integration so the @Component controllers come from it.
        return new ResourceConfig()
                .packages(CONTROLLERS)
                .register(JacksonFeature.class)
                .register(ApiListingResource.class)
                .register(SwaggerSerializers.class)
                .register(BaseUrlFilter.class)
                .property(ServerProperties.WADL_FEATURE_DISABLE, true)
                .property("contextConfig", spring);
    }

    /**
     * HTTPS through WebSecurityManager when ssl-server.xml names a keystore, else plain HTTP.
     */
    private static ServerConnector connector(Server server) {
        // Without ssl-server.xml the keystore lookup is skipped and the connector is plain HTTP.
        if (new File(WebSecurityConfig.CONFIG.getMaprConfDir(), "ssl-server.xml").exists()) {
            String keystore;
            // try-with-resources closes the SslConfig as soon as the keystore location has been
            // read.
            try (SslConfig ssl = WebSecurityManager.getSslConfig()) {
                keystore = ssl.getServerKeystoreLocation();
            }
            // A config that names no keystore also falls back to plain HTTP.
            if (keystore != null) {
                SslContextFactory tls = WebSecurityManager.getSecurityManager(ApiServerSecurity.PROCESS_NAME)
                        .getSslContextFactory();
                HttpConfiguration https = new HttpConfiguration();
                // Makes requests carry their TLS session details and report themselves as secure.
                https.addCustomizer(new SecureRequestCustomizer());
                // TLS is unwrapped first and the decrypted stream goes to HTTP/1.1 as the next
                // protocol.
                return new ServerConnector(server, new SslConnectionFactory(tls, "http/1.1"),
                        new HttpConnectionFactory(https));
            }
        }
        return new ServerConnector(server);
    }

    /**
     * Sets the base of the resources' links to the URL the request came to.
     */
    @PreMatching
    public static final class BaseUrlFilter implements ContainerRequestFilter {
        /**
         * Runs before resource matching, so the base is set before any resource builds its links.
         */
        @Override
        public void filter(ContainerRequestContext request) {
            String base = request.getUriInfo().getBaseUri().toString();
            ResourceLinks.setBaseUrl(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
        }
    }
}
