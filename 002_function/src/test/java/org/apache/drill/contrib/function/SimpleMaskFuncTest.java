package org.apache.drill.contrib.function;

import static org.junit.Assert.assertEquals;

import org.apache.drill.test.ClusterFixture;
import org.apache.drill.test.ClusterTest;
import org.junit.BeforeClass;
import org.junit.Test;

public class SimpleMaskFuncTest extends ClusterTest {

  @BeforeClass
  public static void startDrill() throws Exception {
    startCluster(ClusterFixture.builder(dirTestWatcher));
  }

  private String sql(String query) throws Exception {
    return queryBuilder().sql(query).singletonString();
  }

  @Test
  public void convertsBetweenCalendars() throws Exception {
    assertEquals("1402-01-16", sql("select m2s('2023-04-05') from (values(1))"));
    assertEquals("2023-04-05", sql("select s2m(m2s('2023/04/05')) from (values(1))"));
    assertEquals("16/01/1402", sql("select m2sf('2023-04-05', 'dd/MM/yyyy') from (values(1))"));
    assertEquals("null", sql("select coalesce(m2s(cast(null as varchar)), 'null') from (values(1))"));
  }
}
