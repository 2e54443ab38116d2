/*
 * Exercises the OJAI document store through the driver connection, backed by a temporary local
 * home. Class setup fixes the home, the file-system root and a row-key lookup batch size of two,
 * then opens one shared connection that the last step closes. Each test creates its own table,
 * through the admin API or by writing a .dbtable marker. It then checks writes and point reads,
 * queries with conditions, projection, order, offset and limit, an _id $in lookup, routing through
 * a secondary index, an always-false condition, refusal of malformed JSON, and refusal of a full
 * sort.
 */
package com.galvitor.ojai.store.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.OjaiQueryProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.fs.Path;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.exceptions.DecodingException;
import org.ojai.store.Connection;
import org.ojai.store.DocumentStore;
import org.ojai.store.DriverManager;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.SortOrder;
import org.ojai.store.exceptions.DocumentExistsException;

public class OjaiStoreTest {
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Connection conn;

  @BeforeClass
  public static void setUp() throws Exception {
    File home = tmp.newFolder("mapr");
    System.setProperty("mapr.home.dir", home.getPath());
    System.setProperty("maprfs.root", new File(home, "maprfs").getPath());
    // two row keys per lookup batch, so a batch without any match is easy to make
    System.setProperty("ojai.mapr.driver.rowkey_lookup.batch_size", "2");
    new File(home, "conf").mkdirs();
    Files.write(new File(home, "conf/mapr-clusters.conf").toPath(), "demo.cluster secure=false localhost:7222\n".getBytes());
    // The connection is opened only after the properties above are set, so the driver sees the
    // temporary home and the batch size.
    conn = DriverManager.getConnection("ojai:mapr:");
  }

  @AfterClass
  public static void tearDown() {
    conn.close();
  }

  private static DocumentStore newStore(String name, String... docs) {
    // The table has to exist before getStore opens it; each test passes a distinct name, so tables
    // never collide within the shared root.
    MapRDBImpl.newAdmin().createTable(MapRDBImpl.newTableDescriptor("/tables/" + name));
    DocumentStore store = conn.getStore("/tables/" + name);
    for (String doc : docs) {
      store.insert(conn.newDocument(doc));
    }
    return store;
  }

  private static List<String> ids(DocumentStream stream) {
    List<String> ids = new ArrayList<>();
    for (Document doc : stream) {
      ids.add(doc.getIdString());
    }
    // The stream is closed only after it is fully drained; callers must not reuse it afterwards.
    stream.close();
    return ids;
  }

  @Test
  public void writesAndFindById() throws Exception {
    DocumentStore store = newStore("writes", "{\"_id\":\"u1\",\"name\":\"a\",\"n\":1}");
    // The driver's store and connection types are checked here so the casts later in this test and
    // in the plan test are valid.
    assertTrue(store instanceof OjaiDocumentStore);
    assertTrue(((OjaiConnection) conn).getFileSystem().isJsonTable(new Path("/tables/writes")));
    assertEquals("a", store.findById("u1").getString("name"));
    try {
      // Insert never overwrites; a second document with an existing _id must raise
      // DocumentExistsException.
      store.insert(conn.newDocument("{\"_id\":\"u1\"}"));
      fail("a second insert of one _id must be refused");
    } catch (DocumentExistsException expected) {
    }
    // Replace swaps the whole document, so n becomes 10. The mutation then sets name to c, adds 5
    // to n and deletes a field that does not exist.
    store.replace(conn.newDocument("{\"_id\":\"u1\",\"name\":\"b\",\"n\":10}"));
    store.update("u1", conn.newMutation().set("name", "c").increment("n", 5).delete("gone"));
    // Projecting only n leaves name out of the result, and n is 10 + 5 = 15.
    Document doc = store.findById("u1", "n");
    assertEquals(15, doc.getInt("n"));
    assertNull(doc.getValue("name"));
    // A fresh store handle for the same path sees the mutated name, so the update was stored and
    // not only cached.
    assertEquals("c", conn.getStore("/tables/writes").findById("u1").getString("name"));
    store.delete("u1");
    // findById returns null, not an exception, for a deleted id.
    assertNull(store.findById("u1"));
  }

  @Test
  public void findWithConditionProjectionOrderOffsetLimit() {
    DocumentStore store = newStore("find");
    for (int n = 1; n <= 6; n++) {
      // Documents d1 to d6 have n equal to their number and tag odd or even by parity.
      store.insert(conn.newDocument("{\"_id\":\"d" + n + "\",\"n\":" + n + ",\"tag\":\"" + (n % 2 == 0 ? "even" : "odd") + "\"}"));
    }
    // n >= 2 keeps 2 to 6; descending order gives 6,5,4,3,2; offset 1 skips 6; limit 2 keeps 5 and
    // 4. Selecting only _id and n drops tag.
    Query query = conn.newQuery().select("_id", "n").where("{\"$ge\":{\"n\":2}}")
        .orderBy("n", SortOrder.DESC).offset(1).limit(2).build();
    List<Document> docs = new ArrayList<>();
    store.findQuery(query).forEach(docs::add);
    assertEquals(2, docs.size());
    assertEquals(5, docs.get(0).getInt("n"));
    assertEquals(4, docs.get(1).getInt("n"));
    assertNull(docs.get(0).getValue("tag"));

    // An and-block must be closed before build. odd tags are 1, 3, 5, and n < 5 leaves d1 and d3,
    // returned in _id order.
    QueryCondition cond = conn.newCondition().and()
        .is("tag", QueryCondition.Op.EQUAL, "odd").is("n", QueryCondition.Op.LESS, 5).close().build();
    assertEquals(List.of("d1", "d3"), ids(store.find(cond)));
  }

  @Test
  public void idInLookupSkipsBatchesWithoutMatch() {
    DocumentStore store = newStore("idin", "{\"_id\":\"k1\"}", "{\"_id\":\"k2\"}", "{\"_id\":\"k4\"}");
    // Only k2 and k4 of the four requested keys exist, so lookups for x1 and x2 find nothing. The
    // result still comes back in descending _id order.
    Query query = conn.newQuery().where("{\"$in\":{\"_id\":[\"x1\",\"k2\",\"x2\",\"k4\"]}}")
        .orderBy("_id", SortOrder.DESC).build();
    assertEquals(List.of("k4", "k2"), ids(store.findQuery(query)));
  }

  @Test
  public void findOnIndexedFieldGoesThroughIndex() throws Exception {
    // The marker is written directly under the file-system root, not through createTable, so the
    // table starts life with the byCity index declared.
    File dir = new File(System.getProperty("maprfs.root"), "tables/indexed");
    dir.mkdirs();
    Files.write(new File(dir, ".dbtable").toPath(),
        "{\"json\":true,\"indexes\":[{\"name\":\"byCity\",\"indexed\":[\"city\"]}]}".getBytes());
    DocumentStore store = conn.getStore("/tables/indexed");
    for (String city : List.of("Rome", "Lima", "Oslo", "Kiev")) {
      store.insert(conn.newDocument("{\"_id\":\"" + city + "\",\"city\":\"" + city + "\"}"));
    }
    // An equality on the indexed field should be answered through the index, followed by a row-key
    // lookup of the matching ids.
    DocumentStream stream = store.find(conn.newCondition().is("city", QueryCondition.Op.EQUAL, "Oslo").build());
    List<Map<String, Object>> plan = new ArrayList<>();
    ((OjaiQueryProperties) stream).getQueryPlan(plan);
    // The plan is checked before the stream is drained by ids, which closes it.
    assertTrue(plan.toString(), plan.toString().contains("byCity") && plan.toString().contains("RowkeyLookup"));
    assertEquals(List.of("Oslo"), ids(stream));
  }

  @Test
  public void alwaysFalseConditionGivesEmptyStream() {
    DocumentStore store = newStore("none", "{\"_id\":\"a\",\"n\":1}");
    // An $in with an empty list matches nothing, so the conjunction can never hold and the stream
    // is empty even though n = 1 matches.
    DocumentStream stream = store.find(conn.newCondition().and()
        .is("n", QueryCondition.Op.EQUAL, 1).in("n", List.of()).close().build());
    assertFalse(stream.iterator().hasNext());
  }

  @Test
  public void malformedConditionOrQueryIsRefused() {
    DocumentStore store = newStore("bad", "{\"_id\":\"a\"}");
    try {
      // Truncated JSON fails while the condition is parsed in where, before any query is built or
      // run.
      conn.newQuery().where("{\"$eq\": {\"n\": ");
      fail("a malformed condition must be refused");
    } catch (DecodingException expected) {
    }
    try {
      // A query string is parsed the same way and refused with the same exception.
      store.findQuery("{\"$where\": ");
      fail("a malformed query must be refused");
    } catch (DecodingException expected) {
    }
  }

  @Test
  public void fullSortGoesToTheDisabledQueryService() {
    DocumentStore store = newStore("sort", "{\"_id\":\"a\",\"n\":1}");
    try {
      // Ordering with no limit needs the separate query service, which this setup does not enable,
      // so the store throws a DBException whose message says so.
      store.findQuery(conn.newQuery().orderBy("n").build());
      fail("a sort without a limit needs the query service");
    } catch (DBException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("not enabled"));
    }
  }
}
