/*
 * Stores, reloads and deletes a session through a Hazelcast map backed by JsonDbMapStore. Two
 * separate members are used in turn, so the second can only see the session by loading it from the
 * table. A temporary home with a clusters file and a file-system root is set up once for the
 * class. The session table is created before any member starts.
 */
package com.galvitor.admin.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvitor.db.Table;
import com.galvitor.db.impl.MapRDBImpl;
import com.hazelcast.config.Config;
import com.hazelcast.config.JoinConfig;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.MapStoreConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.internal.serialization.impl.DefaultSerializationServiceBuilder;
import com.hazelcast.nio.serialization.Data;
import com.hazelcast.spi.serialization.SerializationService;
import com.hazelcast.web.SessionState;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sessions of a Hazelcast map whose store is JsonDbMapStore live in the table
 * /var/mapr/cluster/admin/.sessions of the document-database stand-in.
 */
public class JsonDbMapStoreTest {
    private static final String TABLE = "/var/mapr/cluster/admin/.sessions";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        // Both properties point into the class's temporary folder and are cleared in tearDown.
        File home = tmp.newFolder("mapr");
        System.setProperty("mapr.home.dir", home.getPath());
        System.setProperty("maprfs.root", new File(home, "maprfs").getPath());
        new File(home, "conf").mkdirs();
        Files.write(new File(home, "conf/mapr-clusters.conf").toPath(), "demo.cluster secure=false localhost:7222\n".getBytes());
    }

    @AfterClass
    public static void tearDown() {
        System.clearProperty("mapr.home.dir");
        System.clearProperty("maprfs.root");
    }

    private static HazelcastInstance hazelcast() {
        Config config = new Config();
        config.setProperty("hazelcast.phone.home.enabled", "false");
        config.setProperty("hazelcast.logging.type", "log4j2");
        config.getNetworkConfig().getInterfaces().setEnabled(true).addInterface("127.0.0.1");
        JoinConfig join = config.getNetworkConfig().getJoin();
        join.getMulticastConfig().setEnabled(false);
        join.getTcpIpConfig().setEnabled(false);
        config.addMapConfig(new MapConfig("sessions").setMapStoreConfig(
                new MapStoreConfig().setEnabled(true).setImplementation(new JsonDbMapStore())));
        return Hazelcast.newHazelcastInstance(config);
    }

    @Test(timeout = 120000)
    public void sessionsAreStoredLoadedAndDeleted() {
        JsonDbMapStore.createSessionTable();
        assertTrue(MapRDBImpl.tableExists(TABLE));

        // A plain serialization service turns strings into Data, the form in which SessionState
        // keeps its attributes.
        SerializationService serialization = new DefaultSerializationServiceBuilder().build();
        Data context = serialization.toData("security context of alice");
        SessionState session = new SessionState();
        session.setAttribute("SPRING_SECURITY_CONTEXT", serialization.toData("no context yet"));

        // first is shut down before the table is checked, so the record found there was written by
        // the store, not merely held in memory.
        HazelcastInstance first = hazelcast();
        try {
            first.getMap("sessions").put("s1", session);
            // a stored session whose attribute changes is stored again
            session.setAttribute("SPRING_SECURITY_CONTEXT", context);
            first.getMap("sessions").put("s1", session);
        } finally {
            first.shutdown();
        }
        Table table = MapRDBImpl.getTable(TABLE);
        assertNotNull(table.findById("s1"));

        // A fresh member starts with an empty map, so size 1 and the attribute bytes can only come
        // from loading the stored record. The bytes must equal the second value put, not "no
        // context yet".
        HazelcastInstance second = hazelcast();
        try {
            IMap<String, SessionState> sessions = second.getMap("sessions");
            assertEquals(1, sessions.size());
            assertArrayEquals(context.toByteArray(),
                    sessions.get("s1").getAttributes().get("SPRING_SECURITY_CONTEXT").toByteArray());
            // The remove must reach the table, which findById then reports as null.
            sessions.remove("s1");
        } finally {
            second.shutdown();
        }
        assertNull(table.findById("s1"));
    }
}
