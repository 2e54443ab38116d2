/*
 * Builds Drill connection settings from a QueryServiceParam: from() keeps the parameter object as
 * a delegate and, only when it is enabled, copies the "clusterid", "storageplugin" and "znode"
 * entries of its connection map into fields. The quorum, connection-map and enabled getters read
 * through to the delegate, and both JSON methods serialize this bean as a document.
 */
package com.galvitor.ojai.store.impl.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Preconditions;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.fs.beans.QueryServiceParam;

import java.util.Map;

import org.ojai.JsonString;
import org.ojai.json.JsonOptions;

/**
 * Drill connection settings taken from a {@link QueryServiceParam}.
 */
public class DrillConnectionParams implements JsonString {
  /**
   * Set only by from(), which rejects null, so the pass-through getters can call it without a
   * check.
   */
  private QueryServiceParam  qsp;   // Delegate.

  private String        clusterId;     // clusterid
  private String        storagePlugin; // storageplugin
  private String        znode;

  /** Constructs an empty instance. */
  private DrillConnectionParams() {}

  public String getClusterId() {
    return clusterId;
  }

  public String getStoragePlugin() {
    return storagePlugin;
  }

  public String getZnode() {
    return znode;
  }

  @JsonIgnore
  public boolean isValid() {
    // A disabled parameter leaves all three fields null, so this returns false; it is also false
    // when any of the three keys is absent from the map.
    return !(clusterId == null || storagePlugin == null || znode == null);
  }

  public String getZookeeperQuorum() {
    return qsp.getZookeeperConnect();
  }

  @JsonIgnore
  public Map<String, String> getConnectionParams() {
    return qsp.getConnectionParams();
  }

  public boolean isEnabled() {
    return qsp.isEnabled();
  }

  @Override
  public String asJsonString() {
    return MapRDBImpl.newDocument(this).asJsonString();
  }

  @Override
  public String asJsonString(JsonOptions options) {
    return MapRDBImpl.newDocument(this).asJsonString(options);
  }

  private DrillConnectionParams setQueryServiceParam(QueryServiceParam qsp) {
    this.qsp = qsp;
    return this;
  }

  public static DrillConnectionParams from(QueryServiceParam qsp) {
    Preconditions.checkNotNull(qsp);

    DrillConnectionParams dcp = new DrillConnectionParams().setQueryServiceParam(qsp);
    if (qsp.isEnabled()) {
      final Map<String, String> params = qsp.getConnectionParams();

      dcp.clusterId     = params.get("clusterid");
      dcp.storagePlugin = params.get("storageplugin");
      dcp.znode         = params.get("znode");
    }
    return dcp;
  }
}
