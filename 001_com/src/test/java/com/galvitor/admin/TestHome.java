package com.galvitor.admin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/**
 * The MAPR_HOME that the server tests start the API server on: its mapr-clusters.conf names
 * {@code test.cluster}, and the server's settings point into it.
 */
public final class TestHome {

    private TestHome() {
    }

    public static Path prepare(Path home) throws IOException {
        Files.createDirectories(home.resolve("conf"));
        Files.write(home.resolve("conf/mapr-clusters.conf"),
                "test.cluster secure=false localhost:7222\n".getBytes(StandardCharsets.UTF_8));
        // These are JVM-wide system properties, so every call points the whole process at the
        // newest home.
        System.setProperty("mapr.home.dir", home.toString());
        System.setProperty("maprfs.root", home.resolve("maprfs").toString());
        System.setProperty("apiserver.dir", home.resolve("apiserver").toString());
        // Logins in the tests go through the PAM service named other.
        System.setProperty("apiserver.authentication.pam.service", "other");
        return home;
    }

    /** Starts ZooKeeper on a free loopback port; the control-server stand-in names it as the connect string. */
    public static ServerCnxnFactory startZooKeeper(Path home) throws IOException, InterruptedException {
        File data = home.resolve("zookeeper").toFile();
        ServerCnxnFactory zookeeper = ServerCnxnFactory.createFactory(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 20);
        // Data and transaction log share one directory. The tick time is 2000 ms.
        zookeeper.startup(new ZooKeeperServer(data, data, 2000));
        Files.write(home.resolve("conf/cldb-standin.properties"),
                ("zkconnect=localhost:" + zookeeper.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8));
        return zookeeper;
    }
}
