/*
 * Tests the index verifier against tables kept in a temporary local home. The class setup points
 * the cluster home and file-system root at a temporary folder and writes a one-line cluster
 * config. Each test then builds a table with a declared index, changes it where the test needs to,
 * and runs VerifyIndex's main in a child JVM. The tests assert on the child's exit code and
 * printed counts for a consistent index, an index missing a row, and a missing table or index.
 */
package com.galvitor.index.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvitor.db.Table;
import com.galvitor.db.impl.MapRDBImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VerifyIndexTest {
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static File home;

  @BeforeClass
  public static void setUp() throws Exception {
    // Every later path hangs off this folder: the conf directory, the table directories under
    // maprfs, and the index files the drift test edits.
    home = tmp.newFolder("mapr");
    // Both properties must be set before the first table is opened in this JVM. The child JVMs get
    // the same values again on their command line, because system properties are not inherited.
    System.setProperty("mapr.home.dir", home.getPath());
    System.setProperty("maprfs.root", new File(home, "maprfs").getPath());
    new File(home, "conf").mkdirs();
    Files.write(new File(home, "conf/mapr-clusters.conf").toPath(), "demo.cluster secure=false localhost:7222\n".getBytes());
  }

  /** A table of four people with the index byCity (city; name included), defined in its marker. */
  private static void newIndexedTable(String path) throws Exception {
    // A table path such as /t/good maps to the directory maprfs/t/good under the home, so the
    // marker file can be written before the table is first opened.
    File dir = new File(home, "maprfs" + path);
    dir.mkdirs();
    // The marker declares a JSON table whose index byCity is keyed on city and carries name as an
    // included field. MapRDBImpl.getTable then finds the index already defined.
    Files.write(new File(dir, ".dbtable").toPath(),
        "{\"json\":true,\"indexes\":[{\"name\":\"byCity\",\"indexed\":[\"city\"],\"included\":[\"name\"]}]}".getBytes());
    Table table = MapRDBImpl.getTable(path);
    // Two of the four rows share the city Rome, so the index holds duplicate keys that differ only
    // in row id.
    table.insert(MapRDBImpl.newDocument().setId("p1").set("name", "Ann").set("city", "Rome").set("age", 30));
    table.insert(MapRDBImpl.newDocument().setId("p2").set("name", "Bob").set("city", "Lima").set("age", 40));
    table.insert(MapRDBImpl.newDocument().setId("p3").set("name", "Cid").set("city", "Oslo").set("age", 50));
    table.insert(MapRDBImpl.newDocument().setId("p4").set("name", "Dag").set("city", "Rome").set("age", 60));
  }

  /** Runs the verifier from its own main in a JVM of its own; the exit code, then the output. */
  private static Object[] verify(String... args) throws Exception {
    // Prefers the class path Surefire reports and falls back to this JVM's own, so the child can
    // load the verifier and the table code.
    List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        "-Dmapr.home.dir=" + home, "-Dmaprfs.root=" + new File(home, "maprfs"),
        VerifyIndex.class.getName()));
    cmd.addAll(List.of(args));
    // Standard error is merged into standard output, so ERROR lines reach the text the tests
    // search.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read to the end before waitFor, so the child never blocks on a full pipe.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The exit code is boxed as an Integer, which is what assertEquals(…, 0, r[0]) compares
    // against.
    return new Object[] {p.waitFor(), out};
  }

  @Test
  public void consistentIndexPasses() throws Exception {
    newIndexedTable("/t/good");
    // A consistent table exits 0 with two worker threads and reports zero rows missing from the
    // index.
    Object[] r = verify("-path", "/t/good", "-index", "byCity", "-numthreads", "2");
    assertEquals(r[1].toString(), 0, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("Number of rows in table but not in index: 0"));
    // The -first_exit flag is run separately on the same table and must also exit 0.
    r = verify("-path", "/t/good", "-index", "byCity", "-first_exit");
    assertEquals(r[1].toString(), 0, r[0]);
  }

  @Test
  public void indexMissingARowFails() throws Exception {
    newIndexedTable("/t/drift");
    // the index loses p2's row behind the table's back
    java.nio.file.Path rows = new File(home, "maprfs/t/drift/.indexes/byCity/documents.json").toPath();
    // Drops each line that mentions "p2" from the index's stored rows and keeps a trailing
    // newline. The index then has three entries while the table has four.
    Files.write(rows, Files.readAllLines(rows).stream().filter(l -> !l.contains("\"p2\""))
        .collect(Collectors.joining("\n", "", "\n")).getBytes(StandardCharsets.UTF_8));
    Object[] r = verify("-path", "/t/drift", "-index", "byCity");
    // Any drift gives a nonzero exit, and the report counts exactly the one row the index lost.
    assertNotEquals(r[1].toString(), 0, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("Number of rows in table but not in index: 1"));
  }

  @Test
  public void missingTableOrIndexEndsWithError() throws Exception {
    newIndexedTable("/t/names");
    // Both a table that does not exist and an index name the table does not declare end with exit
    // code 1 and an ERROR line naming the missing object.
    Object[] r = verify("-path", "/t/none", "-index", "byCity");
    assertEquals(1, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("ERROR: table: /t/none does not exist"));
    r = verify("-path", "/t/names", "-index", "byAge");
    assertEquals(1, r[0]);
    assertTrue(r[1].toString(), r[1].toString().contains("ERROR: Index: byAge is not a valid index of table /t/names"));
  }
}
