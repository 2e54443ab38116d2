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

  // The date comes from a row, so the functions run in generated code, not in the planner's constant folding.
  private String onDate(String expression) throws Exception {
    return queryBuilder().sql("select " + expression + " from (values('2023-04-05')) t(d)").singletonString();
  }

  @Test
  public void convertsBetweenCalendars() throws Exception {
    assertEquals("1402-01-16", onDate("m2s(d)"));
    assertEquals("2023-04-05", onDate("s2m(replace(m2s(d), '-', '/'))"));
    assertEquals("16/01/1402", onDate("m2sf(d, 'dd/MM/yyyy')"));
    // A result longer than the 256 bytes the injected buffer starts with.
    String text = "x".repeat(300);
    assertEquals(text + " 1402", onDate("m2sf(d, '''" + text + "'' yyyy')"));
    // A NULL read from a row reaches the function, which gives NULL.
    assertEquals("null", queryBuilder().sql("select coalesce(m2s(d), 'null') from (values('2023-04-05'), (null)) t(d)"
        + " where d is null").singletonString());
  }
}
