package org.apache.drill.udfs;

import static org.junit.Assert.assertEquals;

import org.apache.drill.test.ClusterFixture;
import org.apache.drill.test.ClusterTest;
import org.apache.drill.test.QueryBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class MyUdfsTest extends ClusterTest {

  @BeforeClass
  public static void startDrill() throws Exception {
    startCluster(ClusterFixture.builder(dirTestWatcher));
  }

  // Arguments come from rows, so the functions run in generated code, not in the planner's constant folding.
  private QueryBuilder sql(String query) {
    return queryBuilder().sql(query);
  }

  @Test
  public void simpleFunctions() throws Exception {
    assertEquals(5L, sql("select myaddints(a, b) from (values(2, 3)) t(a, b)").singletonLong());
    assertEquals(2.5, sql("select myaddmixed(a, b) from (values(2, cast(0.5 as double))) t(a, b)").singletonDouble(), 0);
    assertEquals(100, sql("select boc(s) from (values('cs_boc=0946598500')) t(s)").singletonInt());
    assertEquals(100, sql("select boc(s) from (values('a=1&cs_boc=0946598500&b=2')) t(s)").singletonInt());
  }

  @Test
  public void aggregates() throws Exception {
    assertEquals(3.0, sql("select myfloatavg(cast(a as double)) from (values (1), (2), (6)) t(a)").singletonDouble(), 0);
    assertEquals(5L, sql("select mysecondmin(cast(a as bigint)) from (values (3), (5)) t(a)").singletonLong());
  }
}
