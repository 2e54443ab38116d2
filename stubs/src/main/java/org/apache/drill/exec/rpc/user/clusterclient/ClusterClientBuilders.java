// Stand-in for the Drill cluster client of the platform's Drill fork (see README): builders of connection pools.
package org.apache.drill.exec.rpc.user.clusterclient;

import org.apache.drill.exec.rpc.user.clusterclient.zkbased.ZKBasedConnectionPool;

public final class ClusterClientBuilders {
  private ClusterClientBuilders() {
  }

  public static ZKBasedConnectionPool.Builder newZKBasedPool() {
    return ZKBasedConnectionPool.newBuilder();
  }
}
