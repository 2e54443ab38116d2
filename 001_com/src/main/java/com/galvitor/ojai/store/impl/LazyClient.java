package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ExecutionError;
import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.exceptions.ExceptionHandler;
import com.galvitor.fs.beans.QueryServiceParam;
import com.galvitor.ojai.store.impl.bean.DrillConnectionParams;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import org.apache.drill.common.config.DrillProperties;
import org.apache.drill.common.exceptions.DrillIOException;
import org.apache.drill.exec.rpc.NonTransientRpcException;
import org.apache.drill.exec.rpc.RpcException;
import org.apache.drill.exec.rpc.user.clusterclient.ClusterClientBuilders;
import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;
import org.apache.drill.exec.rpc.user.clusterclient.zkbased.ZKBasedConnectionPool;
import org.apache.drill.exec.rpc.user.clusterclient.zkbased.ZKBasedEndpointProvider;
import org.apache.hadoop.security.UserGroupInformation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens Drill connections only on first use: one ZooKeeper-based pool per cluster name, created
 * and cached on demand, with sessions opened from that pool for each request.
 */
class LazyClient extends OjaiDrillClient {
  private final static Logger logger = LoggerFactory.getLogger(LazyClient.class);

  private ZKBasedConnectionPool pool;
  private final OjaiConnection ojaiConnection;
  private final String connectionUser;
  private static final int CACHED_CLUSTER_COUNT = 100;

  public LazyClient(OjaiConnection ojaiConnection) {
    this.ojaiConnection = ojaiConnection;
    this.pool = null;
    try {
      // The pool connection user is fixed from the user running the constructor; each session
      // later sets its own user from whoever calls at that time, so the two can differ.
      connectionUser = UserGroupInformation.getCurrentUser().getShortUserName();
    } catch (IOException e) {
      throw new IllegalStateException("Could not identify the user", e);
    }
    if(connectionUser == null || connectionUser.isEmpty()) {
      throw new IllegalStateException("User is not set");
    }
  }

  /**
   * Takes the current user on every call rather than using connectionUser, so a session runs as
   * the caller even when the shared pool was opened by another user.
   */
  private synchronized DrillSession getSession(ZKBasedConnectionPool pool) throws DBException, DrillIOException {
    String sessionUser = null;
    try {
      sessionUser = UserGroupInformation.getCurrentUser().getShortUserName();
      if (sessionUser == null || sessionUser.isEmpty()) {
        throw new DBException("User is not set");
      }
    } catch (IOException e) {
      throw new DBException("Could not identify the current user", e);
    }

    Properties sessionProperties = new Properties();
    sessionProperties.setProperty("user", sessionUser);
    // Don't send query progress updates.
    sessionProperties.setProperty("exec.query.progress.update", "false");
    // Disable use of dynamic user defined functions.
    sessionProperties.setProperty("exec.udf.use_dynamic", "false");
    // Disable saving of query profiles.
    sessionProperties.setProperty("exec.query_profile.save", "false");
    // Use the simple optimizer instead of the regular one.
    sessionProperties.setProperty("planner.use_simple_optimizer", "true");
    // Throws RpcException or DrillIOException on failure; getDrillSession treats RpcException as
    // retryable unless it is a NonTransientRpcException.
    return pool.newSession(sessionProperties);
  }

  @Override
  public synchronized void close() {
    // Calling close twice is harmless; the second call returns here.
    if (isClosed()) {
      // Already closed, nothing to do
      return;
    }

    // Closes this field and every pool held in clusterPoolCache.
    if (pool != null) {
      pool.close();
    }
    for (ZKBasedConnectionPool cachedPool : clusterPoolCache.asMap().values()) {
      cachedPool.close();
    }
    clusterPoolCache.invalidateAll();

    super.close();
  }

  /**
   * Builds the error from the cached query-service parameters, so it can itself throw if loading
   * those parameters fails.
   */
  private DBException unableToConnectToDrillCluster(String clusterName, Throwable cause) {
    DrillConnectionParams connectParam = getQueryServiceParam(clusterName);
    return new DBException(
        String.format("Unable to connect to Drill cluster: %s", connectParam.asJsonString()),
        cause);
  }

  /**
   * Caches at most CACHED_CLUSTER_COUNT clusters; the least used entries are evicted and loaded
   * again from the file system when next asked for.
   */
  private LoadingCache<String, DrillConnectionParams> clusterQueryServiceParamCache =
      CacheBuilder.newBuilder()
          .maximumSize(CACHED_CLUSTER_COUNT)
          .build(
          new CacheLoader<String, DrillConnectionParams>() {
            @Override
            public DrillConnectionParams load(String clusterName) {
              try {
                QueryServiceParam qsp = ojaiConnection.getFileSystem().getQueryServiceParam(clusterName);
                return DrillConnectionParams.from(qsp);
              } catch (IOException e) {
                // Guava wraps unchecked loader exceptions, so callers of getUnchecked receive
                // these wrapped rather than thrown directly.
                throw ExceptionHandler.handle(e, "clusterQueryServiceParamCache.load()");
              } catch (InterruptedException e) {
                // Wrap into a generic DBException.
                throw new DBException(e);
              }
            }
          });

  @Override
  final DrillConnectionParams getQueryServiceParam(String clusterName) {
    // getUnchecked is used because the loader throws only unchecked exceptions.
    return clusterQueryServiceParamCache.getUnchecked(clusterName);
  }

  // One connection pool per cluster.
  private LoadingCache<String, ZKBasedConnectionPool> clusterPoolCache =
      CacheBuilder.newBuilder()
          .maximumSize(CACHED_CLUSTER_COUNT)
          .build(
          new CacheLoader<String, ZKBasedConnectionPool>() {
            @Override
            public ZKBasedConnectionPool load(String clusterName) {
              // A disabled or invalid result is dropped from the parameter cache before throwing,
              // so a later call fetches fresh settings instead of failing on a stale entry for
              // good.
              DrillConnectionParams connectParam = getQueryServiceParam(clusterName);
              if (!connectParam.isEnabled()) {
                // Invalidate current entry from clusterQueryServiceParamCache so that it is refreshed from the backend
                // the next time around.
                clusterQueryServiceParamCache.invalidate(clusterName);
                throw new DBException("MapR-DB Query Service is not enabled for cluster: " + clusterName);
              }
              if (!connectParam.isValid()) {
                // Invalidate cached cluster info so that it is refreshed from the backend the next time around.
                clusterQueryServiceParamCache.invalidate(clusterName);
                throw new DBException(
                    "Invalid Query Service configuration : `" + connectParam.getConnectionParams() + "`" + " for cluster: "
                        + clusterName);
              }

              logger.info("Connecting to Apache Drill cluster: " +  connectParam.asJsonString());
              String zookeeperQuorum = connectParam.getZookeeperQuorum();
              String clusterId = connectParam.getClusterId();
              String znode = connectParam.getZnode();
              // Strips every leading slash so the URL has exactly one slash between the quorum and
              // the znode, e.g. quorum "zk1:5181" and znode "//drill" give
              // "zk1:5181/drill/<clusterId>".
              if (znode.startsWith("/")) {
                znode = znode.replaceAll("^/+", "");
              }
              String connectURL = String.format("%s/%s/%s", zookeeperQuorum, znode, clusterId);
              DrillProperties connectionProperties = DrillProperties.createEmpty();
              // The pool is created with the user known when this client was built, not the
              // caller's user.
              connectionProperties.put("user", connectionUser);
              return ClusterClientBuilders.newZKBasedPool()
                  .setZKEndpointProviderBuilder(ZKBasedEndpointProvider.newBuilder().withUrl(connectURL))
                  .setConnectionProperties(connectionProperties)
                  .build();
            }
          });

  /**
   * Unwraps loader failures: a missing Drill class becomes DrillNotInClasspathException, a
   * non-transient RPC failure becomes a connection error showing the cluster parameters, and
   * anything else becomes a plain DBException.
   */
  final ZKBasedConnectionPool getPooledConnection(String clusterName) {
    try {
      return clusterPoolCache.get(clusterName);
    } catch (ExecutionException | ExecutionError e) {
      // Thrown only if something bad in loader.
      // Also catch ExecutionError as Guava rethrows those instead of simply wrapping in Execution Exception.
      Throwable realException = e.getCause();
      if (realException instanceof NoClassDefFoundError) {
        throw new DrillNotInClasspathException(realException);
      }
      if (realException instanceof NonTransientRpcException) {
        throw unableToConnectToDrillCluster(clusterName, realException);
      }
      throw new DBException(realException);
    }
  }

  @Override
  public DrillSession getDrillSession(String clusterName) {
    Preconditions.checkNotNull(clusterName);
    // Retry until a connection is established, unless the failure is non-transient.
    int attempts = 0;
    int maxSleepDuration = 30 * 1000; //max retry-interval is 30 secs.
    // Loops without limit for transient RPC failures; only a non-transient failure, a
    // DrillIOException, another exception or an interrupt ends it.
    while (true) {
      ZKBasedConnectionPool connPool = null;
      try {
        connPool = getPooledConnection(clusterName);
        return getSession(connPool);
      } catch (NonTransientRpcException e) {
        throw unableToConnectToDrillCluster(clusterName, e);
      } catch (RpcException e) {
        logger.warn("Lost connection with Drill cluster, will retry...", e);
        // Drops the cached pool so the next try builds a new one instead of reusing the failed
        // one; the dropped pool is closed here.
        if (connPool != null && clusterPoolCache.asMap().remove(clusterName, connPool)) {
          connPool.close();
        }
        // Wait and retry after some time.
        attempts++;
        try {
          // Linear backoff of 200 ms per attempt: 200 ms, 400 ms, 600 ms and so on, capped at 30 s
          // from attempt 150 onward.
          long sleepDuration = attempts * 2 * 100; //sleep duration increments by 200ms with each retry attempt.
          if(sleepDuration  > maxSleepDuration){
            Thread.sleep(maxSleepDuration);
          } else {
            Thread.sleep(sleepDuration);
          }
        } catch (InterruptedException ie) {
          // The interrupt ends the retries; the thread's interrupted flag is not set again before
          // throwing.
          throw new DBException("Interrupted while waiting to get Drill session", ie);
        }
      } catch (DrillIOException e) {
        // Wrap exception as we were unable to create a new session from a pooled connection.
        throw new DBException("Unexpected exception while creating Drill session", e);
      }
    }
  }
}
