package org.jooq.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UpdatableRecord;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.junit.Test;

@SuppressWarnings("unchecked")
public class MetastoreTablesTest {

  @Test
  public void storesAndReadsEachTableByPrimaryKey() throws Exception {
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:metastore")) {
      DSLContext ctx = DSL.using(conn, SQLDialect.H2);
      ctx.ddl(DefaultSchema.DEFAULT_SCHEMA).executeBatch();
      assertEquals(5, DefaultSchema.DEFAULT_SCHEMA.getTables().size());

      for (Table<?> table : DefaultSchema.DEFAULT_SCHEMA.getTables()) {
        UpdatableRecord<?> record = (UpdatableRecord<?>) ctx.newRecord(table);
        for (Field<?> field : table.fields()) {
          setValue(record, field);
        }
        record.store();

        Condition byKey = DSL.trueCondition();
        for (TableField<?, ?> keyField : table.getPrimaryKey().getFields()) {
          byKey = byKey.and(((Field<Object>) keyField).eq(record.get(keyField)));
        }
        Record read = ctx.selectFrom(table).where(byKey).fetchOne();
        assertNotNull(table.getName(), read);
        assertEquals(record.intoMap(), read.intoMap());

        try {
          ctx.insertInto(table).set(record).execute();
          fail("duplicate key stored in " + table.getName());
        } catch (DataAccessException expected) {
        }
      }
    }
  }

  private static void setValue(Record record, Field<?> field) {
    if (field.getType() == Long.class) {
      record.set((Field<Long>) field, 42L);
    } else if (field.getType() == Integer.class) {
      record.set((Field<Integer>) field, 7);
    } else {
      record.set((Field<String>) field, field.getName().toLowerCase());
    }
  }
}
