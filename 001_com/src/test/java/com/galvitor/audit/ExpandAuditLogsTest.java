/*
 * Builds a small audit input tree under a temporary file-system root. Volumes are created through
 * the CLI registry, and file ids are made from real inode numbers. The test then runs
 * ExpandAuditLogs in a child JVM and checks the output per volume and per node. The expected files
 * show the tool keeping only records of the named volume, adding a path for each fid, and skipping
 * node logs whose vollist leaves that volume out. A second test checks the exit status and message
 * for an unknown volume name.
 */
package com.galvitor.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitor.cli.MapRCLIRegistry;
import com.galvitor.cliframework.base.CLICommandFactory;
import com.galvitor.cliframework.base.CommandOutput;
import com.galvitor.cliframework.base.ProcessedInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the audit-log expander as its own process on an audit tree written under the file-system root. */
public class ExpandAuditLogsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File maprHome;
    private File root;
    private String output;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh home. root is the on-disk directory that the test treats as the
        // place where cluster paths such as /auditvol live.
        maprHome = tmp.newFolder("mapr");
        root = new File(maprHome, "maprfs");
        System.setProperty("mapr.home.dir", maprHome.getPath());
        // The CLI commands used by volumeId() need the registry populated first.
        MapRCLIRegistry.getInstance().register();
    }

    @After
    public void tearDown() {
        System.clearProperty("mapr.home.dir");
    }

    /**
     * Creates the volume at path, then reads its id back from volume info as the value of the
     * first child of the first output node.
     */
    private int volumeId(String name, String path) {
        cli("volume", "create", "-name", name, "-path", path);
        CommandOutput out = cli("volume", "info", "-name", name, "-columns", "volumeid");
        return ((Number) out.getOutput().getOutputNodes().get(0).getChildren().get(0).getValue()).intValue();
    }

    private CommandOutput cli(String... args) {
        return CLICommandFactory.getInstance().getCLI(new ProcessedInput(args)).executeCommand();
    }

    /**
     * The fid is "<volumeId>.<inode>.2". The inode comes from the unix attribute view, so the file
     * must still exist when this is called.
     */
    private static String fid(int volumeId, Path file) throws Exception {
        return volumeId + "." + Files.getAttribute(file, "unix:ino") + ".2";
    }

    /**
     * Extra fields are name/value pairs in order; every record carries uid 0 and the given volume
     * id.
     */
    private static String record(String op, int volumeId, String... fields) {
        JSONObject record = new JSONObject().put("operation", op).put("uid", 0).put("volumeId", volumeId);
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record.toString();
    }

    /**
     * Writes the records, one JSON object per line, as the node's audit log under
     * root/auditin/<node>/audit.
     */
    private void writeLog(String node, String... records) throws Exception {
        File audit = new File(root, "auditin/" + node + "/audit");
        audit.mkdirs();
        Files.write(new File(audit, "FSAudit.log-2024-06-01-001.json").toPath(), List.of(records));
    }

    /**
     * Starts a separate JVM with this classpath on the tool's main class. stderr is merged into
     * stdout, which is read to its end before waitFor so a full pipe cannot stall the child; the
     * text is kept in output for assertion messages. PATH puts stubs/bin, resolved from the
     * working directory, first, so any command the tool runs by name is looked up there.
     */
    private int runTool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), ExpandAuditLogs.class.getName()));
        command.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        String stubsBin = new File(System.getProperty("user.dir"), "../stubs/bin").getCanonicalPath();
        pb.environment().put("PATH", stubsBin + File.pathSeparator + System.getenv("PATH"));
        pb.environment().put("MAPR_HOME", maprHome.getPath());
        pb.environment().put("JAVA_HOME", System.getProperty("java.home"));
        Process p = pb.start();
        output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue();
    }

    /**
     * Expects exactly one output file per volume and node, named like the input with .part before
     * .json. It also checks that every field ending in Fid has a matching Path field, for example
     * parentFid with parentPath.
     */
    private List<JSONObject> expanded(int volumeId, String node) throws Exception {
        File[] files = new File(root, "auditout/" + volumeId + "/" + node).listFiles();
        assertEquals(1, files.length);
        assertEquals("FSAudit.log-2024-06-01-001.part.json", files[0].getName());
        List<JSONObject> records = new ArrayList<>();
        for (String line : Files.readAllLines(files[0].toPath())) {
            JSONObject record = new JSONObject(line);
            for (String key : record.keySet()) {
                if (key.endsWith("Fid")) {
                    assertTrue(line, record.has(key.replace("Fid", "Path")));
                }
            }
            records.add(record);
        }
        return records;
    }

    @Test
    public void expandsTheVolumeRecordsOfEachNode() throws Exception {
        int vol = volumeId("auditvol", "/auditvol");
        int other = volumeId("othervol", "/othervol");
        Path volRoot = new File(root, "auditvol").toPath();
        Path dir = Files.createDirectory(volRoot.resolve("dir1"));
        Path file = Files.write(dir.resolve("f1"), new byte[] {1});
        Path gone = Files.write(dir.resolve("gone"), new byte[] {1});
        // The fid of gone is taken while the file still exists, because after the delete its inode
        // can no longer be read.
        String goneFid = fid(vol, gone);
        Files.delete(gone);
        Path otherFile = Files.write(new File(root, "othervol/f2").toPath(), new byte[] {1});

        writeLog("node1",
                record("MKDIR", vol, "parentFid", fid(vol, volRoot), "childFid", fid(vol, dir), "childName", "dir1"),
                record("CREATE", vol, "parentFid", fid(vol, dir), "childFid", fid(vol, file), "childName", "f1"),
                record("CREATE", vol, "parentFid", fid(vol, dir), "childFid", goneFid, "childName", "gone"),
                record("DELETE", vol, "parentFid", fid(vol, dir), "childFid", goneFid, "childName", "gone"));
        // node2 holds one record of each volume; only the auditvol one should survive.
        writeLog("node2",
                record("GETATTR", vol, "srcFid", fid(vol, file)),
                record("GETATTR", other, "srcFid", fid(other, otherFile)));
        // a vollist that names only the other volume: node3's log is skipped unread
        writeLog("node3", record("GETATTR", vol, "srcFid", fid(vol, file)));
        Files.write(new File(root, "auditin/node3/audit/Vollist_FSAudit.log-2024-06-01-001").toPath(),
                List.of(String.valueOf(other)));
        new File(root, "auditout").mkdirs();

        // The input and output directories are given as cluster paths, which map onto root/auditin
        // and root/auditout.
        assertEquals(output, 0, runTool("-outputdir", "/auditout", "-inputdir", "/auditin", "-volumename", "auditvol"));

        List<JSONObject> node1 = expanded(vol, "node1");
        // All four node1 records are kept, including the create and delete of a file that no
        // longer exists.
        assertEquals(4, node1.size());
        assertEquals("/auditvol", node1.get(0).get("parentPath"));
        assertEquals("/auditvol/dir1", node1.get(0).get("childPath"));
        assertEquals("/auditvol/dir1/f1", node1.get(1).get("childPath"));
        // unknown to the file system in phase 1 (pending), named from the create/delete records in phase 2
        assertEquals("/auditvol/dir1/gone", node1.get(2).get("childPath"));
        // Expanded records also gain the volume name.
        assertEquals("auditvol", node1.get(2).get("VolumeName"));
        assertTrue(output, output.contains("Processing audit logs from Node = node1"));

        List<JSONObject> node2 = expanded(vol, "node2");
        assertEquals(1, node2.size());
        assertEquals("/auditvol/dir1/f1", node2.get(0).get("srcPath"));
        // Nothing is written for the other volume, or for node3, whose vollist named only the
        // other volume.
        assertFalse(new File(root, "auditout/" + other).exists());
        assertFalse(new File(root, "auditout/" + vol + "/node3").exists());
    }

    @Test
    public void unknownVolumeNameEndsWithAnErrorStatus() throws Exception {
        new File(root, "auditin").mkdirs();
        new File(root, "auditout").mkdirs();
        // An unknown name ends with exit status 1 and the message in the merged output.
        assertEquals(output, 1, runTool("-outputdir", "/auditout", "-inputdir", "/auditin", "-volumename", "novol"));
        assertTrue(output, output.contains("Unable to convert specified VolumeName = novol"));
    }
}
