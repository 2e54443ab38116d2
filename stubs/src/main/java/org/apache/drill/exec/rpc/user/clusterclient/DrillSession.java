// Stand-in for the Drill cluster client of the platform's Drill fork (see README): a session on one drillbit connection, run through Apache's DrillClient.
package org.apache.drill.exec.rpc.user.clusterclient;

import org.apache.drill.exec.client.DrillClient;
import org.apache.drill.exec.memory.BufferAllocator;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.rpc.user.UserResultsListener;

public class DrillSession implements AutoCloseable {
  private final DrillClient client;

  public DrillSession(DrillClient client) {
    this.client = client;
  }

  public BufferAllocator getAllocator() {
    return client.getAllocator();
  }

  /** Runs the SQL statement; results, errors and the end arrive at the listener. */
  public void executeStatement(String sql, UserResultsListener listener) {
    client.runQuery(UserBitShared.QueryType.SQL, sql, listener);
  }

  public void cancelQuery(UserBitShared.QueryId queryId) {
    client.cancelQuery(queryId);
  }

  @Override
  public void close() {
    client.close();
  }
}
