// Stand-in for the platform's distributed file system client (see README): a cluster's query-service (Drill) settings.
package com.galvitor.fs.beans;

import java.util.Collections;
import java.util.Map;

/** Disabled, with no settings, unless the cluster state configures the service. */
public class QueryServiceParam {
  private final boolean enabled;
  private final String zookeeperConnect;
  private final Map<String, String> connectionParams;

  public QueryServiceParam(boolean enabled, String zookeeperConnect, Map<String, String> connectionParams) {
    this.enabled = enabled;
    this.zookeeperConnect = zookeeperConnect;
    this.connectionParams = Collections.unmodifiableMap(connectionParams);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getZookeeperConnect() {
    return zookeeperConnect;
  }

  /** clusterid, storageplugin, znode. */
  public Map<String, String> getConnectionParams() {
    return connectionParams;
  }
}
