package com.galvitor.ojai.store.impl;

import com.galvitor.ojai.store.impl.bean.DrillConnectionParams;

import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;

/** A connection's way to the query service (Drill): its settings per cluster and its sessions. */
public abstract class OjaiDrillClient implements AutoCloseable {
  /**
   * This only records that close() was called; subclasses that hold more must free it themselves.
   */
  private volatile boolean closed;

  /**
   * Package-private: only connections in this package ask for per-cluster settings.
   */
  abstract DrillConnectionParams getQueryServiceParam(String clusterName);

  public abstract DrillSession getDrillSession(String clusterName);

  public boolean isClosed() {
    return closed;
  }

  @Override
  public void close() {
    closed = true;
  }
}
