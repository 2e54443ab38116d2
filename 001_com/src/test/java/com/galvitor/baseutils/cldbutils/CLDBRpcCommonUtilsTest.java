/*
 * Initializes CLDBRpcCommonUtils once from a clusters file written under a temporary home and
 * checks how that file is parsed. It then checks that the ZooKeeper connect string is fetched from
 * a control server whose settings the test rewrites between calls.
 */
package com.galvitor.baseutils.cldbutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CLDBRpcCommonUtilsTest {
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void clusters() throws Exception {
        File conf = home.newFolder("conf");
        // The comment line must be skipped and the first cluster line becomes the current cluster.
        // other.cluster has no secure option and gives its host by name.
        Files.write(new File(conf, "mapr-clusters.conf").toPath(), Arrays.asList(
                "# clusters this node reaches",
                "main.cluster secure=false 127.0.0.1:7222",
                "other.cluster localhost:7333"));
        System.setProperty("mapr.home.dir", home.getRoot().getPath());
        // init() runs after the property is set, since it reads the file from that home.
        CLDBRpcCommonUtils.getInstance().init();
    }

    @Test
    public void readsTheClustersFile() {
        CLDBRpcCommonUtils utils = CLDBRpcCommonUtils.getInstance();
        assertEquals("main.cluster", utils.getCurrentClusterName());
        assertEquals(new HashSet<>(Arrays.asList("main.cluster", "other.cluster")), utils.getClusterMap().keySet());
        List<CLDBRpcCommonUtils.IpPort> other = utils.getClusterMap().get("other.cluster");
        assertEquals(1, other.size());
        // The host name localhost is kept as given in getOriginalAddr, while getAddr holds the
        // resolved address.
        assertEquals(Arrays.asList("127.0.0.1"), other.get(0).getAddr());
        assertEquals(Arrays.asList("localhost"), other.get(0).getOriginalAddr());
        assertEquals(7333, other.get(0).getPort());
    }

    /**
     * Overwrites the settings file under conf with one line per argument, replacing any earlier
     * settings.
     */
    private static void controlServer(String... settings) throws Exception {
        Files.write(new File(home.getRoot(), "conf/cldb-standin.properties").toPath(), Arrays.asList(settings));
    }

    @Test
    public void asksTheControlServerForTheZooKeeperConnectString() throws Exception {
        // an error answer, as before a master is elected, is not kept
        controlServer("address=127.0.0.1:7222");
        assertNull(CLDBRpcCommonUtils.getInstance().getZkConnect());
        controlServer("address=127.0.0.1:7222", "zkconnect=zk1:5181,zk2:5181");
        // Once the settings carry zkconnect, the same call returns the string as given, with both
        // hosts and ports unchanged.
        assertEquals("zk1:5181,zk2:5181", CLDBRpcCommonUtils.getInstance().getZkConnect());
    }
}
