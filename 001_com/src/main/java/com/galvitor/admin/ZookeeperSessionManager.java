package com.galvitor.admin;

import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;

/**
 * One ZooKeeper session per process, opened on first use with the connect string the cluster's
 * control server gives; reopened when it has expired or closed.
 */
public final class ZookeeperSessionManager {
    private static final Logger log = LogManager.getLogger(ZookeeperSessionManager.class);
    /**
     * Used both as the session timeout and as the longest wait for the first connection.
     */
    private static final int SESSION_TIMEOUT_MS = 30000;
    private static final ZookeeperSessionManager INSTANCE = new ZookeeperSessionManager();

    private ZooKeeper zooKeeper;

    private ZookeeperSessionManager() {
    }

    public static ZookeeperSessionManager getSessionManager() {
        return INSTANCE;
    }

    /**
     * Returns the children of a znode, or null when the znode is missing or ZooKeeper can't be
     * reached.
     */
    public List<String> getChildren(String path, boolean watch) {
        try {
            return session().getChildren(path, watch);
        } catch (KeeperException | IOException e) {
            log.warn("Unable to list znode {}: {}", path, e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack still see it. The result is then
            // null as well.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * Returns the data of a znode and fills {@code stat}, or null when the znode is missing or
     * ZooKeeper can't be reached.
     */
    public byte[] getData(String path, boolean watch, Stat stat) {
        try {
            return session().getData(path, watch, stat);
        } catch (KeeperException | IOException e) {
            log.warn("Unable to read znode {}: {}", path, e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * Synchronized so that concurrent callers share one session and do not open several. A caller
     * waiting here may block for up to the connect timeout while another caller connects. A
     * session that has expired or been closed is no longer alive and gets replaced.
     */
    private synchronized ZooKeeper session() throws IOException, InterruptedException {
        if (zooKeeper == null || !zooKeeper.getState().isAlive()) {
            String connect = CLDBRpcCommonUtils.getInstance().getZkConnect();
            // A missing connect string ends in IOException, so the getters return null.
            if (connect == null) {
                throw new IOException("no ZooKeeper connect string from the cluster");
            }
            // The constructor returns before the connection is made, so the latch waits for the
            // first SyncConnected event.
            CountDownLatch connected = new CountDownLatch(1);
            zooKeeper = new ZooKeeper(connect, SESSION_TIMEOUT_MS, event -> {
                if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
                    connected.countDown();
                }
            });
            if (!connected.await(SESSION_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                // Closed and cleared so the next call starts again from scratch and does not reuse
                // a half-open session.
                zooKeeper.close();
                zooKeeper = null;
                throw new IOException("ZooKeeper at " + connect + " did not answer");
            }
        }
        return zooKeeper;
    }
}
