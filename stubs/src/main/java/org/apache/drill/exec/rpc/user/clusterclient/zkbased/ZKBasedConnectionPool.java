// Stand-in for the Drill cluster client of the platform's Drill fork (see README): opens sessions on drillbits found through ZooKeeper; each session is its own DrillClient connection
// (so session options stay with the session).
package org.apache.drill.exec.rpc.user.clusterclient.zkbased;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.drill.common.config.DrillProperties;
import org.apache.drill.exec.client.DrillClient;
import org.apache.drill.exec.rpc.RpcException;
import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;

public class ZKBasedConnectionPool implements AutoCloseable {
  private final ZKBasedEndpointProvider endpointProvider;
  private final Properties connectionProperties;
  private final List<DrillClient> clients = new ArrayList<>();
  private boolean closed;

  private ZKBasedConnectionPool(ZKBasedEndpointProvider endpointProvider, Properties connectionProperties) {
    this.endpointProvider = endpointProvider;
    this.connectionProperties = connectionProperties;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /** Connects a new session; the session's properties add to (and override) the pool's. */
  public synchronized DrillSession newSession(Properties sessionProperties) throws RpcException {
    if (closed) {
      throw new IllegalStateException("The connection pool is closed");
    }
    Properties props = new Properties();
    props.putAll(connectionProperties);
    props.putAll(sessionProperties);
    DrillClient client = new DrillClient();
    client.connect(endpointProvider.getUrl(), props);
    clients.add(client);
    return new DrillSession(client);
  }

  @Override
  public synchronized void close() {
    closed = true;
    for (DrillClient client : clients) {
      client.close();
    }
    clients.clear();
  }

  public static final class Builder {
    private ZKBasedEndpointProvider.Builder endpointProviderBuilder;
    private Properties connectionProperties = DrillProperties.createEmpty();

    public Builder setZKEndpointProviderBuilder(ZKBasedEndpointProvider.Builder endpointProviderBuilder) {
      this.endpointProviderBuilder = endpointProviderBuilder;
      return this;
    }

    public Builder setConnectionProperties(Properties connectionProperties) {
      this.connectionProperties = connectionProperties;
      return this;
    }

    public ZKBasedConnectionPool build() {
      return new ZKBasedConnectionPool(endpointProviderBuilder.build(), connectionProperties);
    }
  }
}
