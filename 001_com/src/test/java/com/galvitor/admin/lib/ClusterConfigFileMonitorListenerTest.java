/*
 * Checks that a running API server notices a rewrite of the clusters file. The file is written
 * under a temporary home and the server started; the cluster name is read, then the file is
 * rewritten and the name polled until it changes.
 */
package com.galvitor.admin.lib;

import static org.junit.Assert.assertEquals;

import com.galvitor.admin.ApiServer;
import com.galvitor.admin.Constants;
import com.galvitor.baseutils.cldbutils.CLDBRpcCommonUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The started server watches mapr-clusters.conf: a change of the file re-reads the current cluster name.
 */
public class ClusterConfigFileMonitorListenerTest {

    @Test(timeout = 60000)
    public void changedClusterFileIsReread() throws Exception {
        // The previous home property is kept so the finally block can restore it, or clear it when
        // there was none.
        String previous = System.getProperty("mapr.home.dir");
        System.setProperty("mapr.home.dir", Files.createTempDirectory("watch-home").toString());
        Path conf = Paths.get(Constants.MAPR_CLUSTER_CFG_LOCATION);
        Files.createDirectories(conf.getParent());
        // The file must hold first.cluster before the server starts and before init() reads it.
        Files.write(conf, "first.cluster secure=false localhost:7222\n".getBytes(StandardCharsets.UTF_8));

        Server server = ApiServer.start("localhost", 0);
        try {
            CLDBRpcCommonUtils.getInstance().init();
            assertEquals("first.cluster", CLDBRpcCommonUtils.getInstance().getCurrentClusterName());
            Files.write(conf, "second.cluster secure=false localhost:7222\n".getBytes(StandardCharsets.UTF_8));
            // Polls every 50 ms. The 60-second test timeout is the only bound, so a rewrite that
            // is never picked up fails by timeout rather than by assertion.
            while (!"second.cluster".equals(CLDBRpcCommonUtils.getInstance().getCurrentClusterName())) {
                Thread.sleep(50);
            }
            assertEquals("second.cluster", CLDBRpcCommonUtils.getInstance().getCurrentClusterName());
        } finally {
            server.stop();
            if (previous == null) {
                System.clearProperty("mapr.home.dir");
            } else {
                System.setProperty("mapr.home.dir", previous);
            }
        }
    }
}
