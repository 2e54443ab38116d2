package com.galvitor.ojai.store.impl;

import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;

/**
 * One Drill session shared by a query and its option statements, so they all run in the same
 * session. It is opened on first use; each user takes a reference (addRef) and gives it back with
 * close(); the last close ends the session.
 */
public class SharedDrillSession {
  private final OjaiConnection ojaiConnection;
  private final String clusterName;
  private DrillSession session;
  private int refCount;

  public SharedDrillSession(OjaiConnection ojaiConnection, String clusterName) {
    this.ojaiConnection = ojaiConnection;
    this.clusterName = clusterName;
  }

  public synchronized void addRef() {
    refCount++;
  }

  /**
   * Opened on first use. After the last close, the next call opens a new session.
   */
  public synchronized DrillSession getSession() {
    if (session == null) {
      session = ojaiConnection.getDrillClient().getDrillSession(clusterName);
    }
    return session;
  }

  public synchronized void close() {
    // Without any addRef (refCount 0), close ends the session at once. With two references, the
    // first close only counts down and the second ends it.
    if (refCount > 0 && --refCount > 0) {
      return;
    }
    if (session != null) {
      session.close();
      session = null;
    }
  }
}
