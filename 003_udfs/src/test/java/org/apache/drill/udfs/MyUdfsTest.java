package org.apache.drill.udfs;

import static org.junit.Assert.assertEquals;

import org.apache.drill.test.ClusterFixture;
import org.apache.drill.test.ClusterTest;
import org.junit.BeforeClass;
import org.junit.Test;

public class MyUdfsTest extends ClusterTest {

  @BeforeClass
  public static void startDrill() throws Exception {
    startCluster(ClusterFixture.builder(dirTestWatcher));
  }

  @Test
  public void simpleFunctions() throws Exception {
    assertEquals(5L, queryBuilder().sql("select myaddints(2, 3) from (values(1))").singletonLong());
    assertEquals(2.5, queryBuilder().sql("select myaddmixed(2, cast(0.5 as double)) from (values(1))").singletonDouble(), 0);
    assertEquals(100, queryBuilder().sql("select boc('cs_boc=0946598500') from (values(1))").singletonInt());
  }

  @Test
  public void aggregates() throws Exception {
    assertEquals(3.0, queryBuilder().sql("select myfloatavg(cast(a as double)) from (values (1), (2), (6)) t(a)").singletonDouble(), 0);
    assertEquals(5L, queryBuilder().sql("select mysecondmin(cast(a as bigint)) from (values (3), (5)) t(a)").singletonLong());
  }
}
