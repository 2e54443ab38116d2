/*
 * Describes the TABLES relation to jOOQ so queries can name its fifteen typed columns, its primary
 * key and its schema, and so fetched rows map to TablesRecord. The static TABLES instance is the
 * base table. The public constructors, as() and rename() all reach TableImpl through the private
 * three-argument constructor. They differ only in the name they pass and in which table, if any,
 * they record as the aliased source. The column fields are instance members built against `this`,
 * so each alias holds its own copies, qualified by that alias's name.
 */
package org.jooq.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Row15;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.generated.DefaultSchema;
import org.jooq.generated.Keys;
import org.jooq.generated.tables.records.TablesRecord;
import org.jooq.impl.DSL;
import org.jooq.impl.TableImpl;

/**
 * The broad suppression covers the raw Row15 cast in fieldsRow() and the unchecked generic
 * conversions that the TableImpl overrides need.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Tables extends TableImpl<TablesRecord> {

    // Fixed serialization id; changing it makes instances serialized under the old value fail to
    // deserialize.
    private static final long serialVersionUID = 1281269536;

    /**
     * The reference instance of <code>TABLES</code>
     */
    public static final Tables TABLES = new Tables();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<TablesRecord> getRecordType() {
        // Tells jOOQ which record class to create for each fetched row, so results come back as
        // TablesRecord instead of a generic Record.
        return TablesRecord.class;
    }

    /**
     * The column <code>TABLES.STORAGE_PLUGIN</code>.
     */
    public final TableField<TablesRecord, String> STORAGE_PLUGIN = createField(DSL.name("STORAGE_PLUGIN"), org.jooq.impl.SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>TABLES.WORKSPACE</code>.
     */
    public final TableField<TablesRecord, String> WORKSPACE = createField(DSL.name("WORKSPACE"), org.jooq.impl.SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>TABLES.TABLE_NAME</code>.
     */
    public final TableField<TablesRecord, String> TABLE_NAME = createField(DSL.name("TABLE_NAME"), org.jooq.impl.SQLDataType.VARCHAR(500).nullable(false), this, "");

    /**
     * The column <code>TABLES.OWNER</code>.
     */
    public final TableField<TablesRecord, String> OWNER = createField(DSL.name("OWNER"), org.jooq.impl.SQLDataType.VARCHAR(100), this, "");

    /**
     * The column <code>TABLES.TABLE_TYPE</code>.
     */
    public final TableField<TablesRecord, String> TABLE_TYPE = createField(DSL.name("TABLE_TYPE"), org.jooq.impl.SQLDataType.VARCHAR(100), this, "");

    /**
     * The column <code>TABLES.METADATA_KEY</code>.
     */
    public final TableField<TablesRecord, String> METADATA_KEY = createField(DSL.name("METADATA_KEY"), org.jooq.impl.SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>TABLES.METADATA_TYPE</code>.
     */
    public final TableField<TablesRecord, String> METADATA_TYPE = createField(DSL.name("METADATA_TYPE"), org.jooq.impl.SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>TABLES.LOCATION</code>.
     */
    public final TableField<TablesRecord, String> LOCATION = createField(DSL.name("LOCATION"), org.jooq.impl.SQLDataType.VARCHAR(500), this, "");

    /**
     * The column <code>TABLES.INTERESTING_COLUMNS</code>.
     */
    public final TableField<TablesRecord, String> INTERESTING_COLUMNS = createField(DSL.name("INTERESTING_COLUMNS"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * The column <code>TABLES.SCHEMA</code>.
     */
    public final TableField<TablesRecord, String> SCHEMA = createField(DSL.name("SCHEMA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * The column <code>TABLES.COLUMN_STATISTICS</code>.
     */
    public final TableField<TablesRecord, String> COLUMN_STATISTICS = createField(DSL.name("COLUMN_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>TABLES.METADATA_STATISTICS</code>.
     */
    public final TableField<TablesRecord, String> METADATA_STATISTICS = createField(DSL.name("METADATA_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>TABLES.PARTITION_KEYS</code>.
     */
    public final TableField<TablesRecord, String> PARTITION_KEYS = createField(DSL.name("PARTITION_KEYS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>TABLES.LAST_MODIFIED_TIME</code>.
     */
    public final TableField<TablesRecord, Long> LAST_MODIFIED_TIME = createField(DSL.name("LAST_MODIFIED_TIME"), org.jooq.impl.SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>TABLES.ADDITIONAL_METADATA</code>.
     */
    public final TableField<TablesRecord, String> ADDITIONAL_METADATA = createField(DSL.name("ADDITIONAL_METADATA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * Create a <code>TABLES</code> table reference
     */
    public Tables() {
        // A null aliased source makes this the base table named TABLES rather than an alias of it;
        // the static TABLES field is built this way.
        this(DSL.name("TABLES"), null);
    }

    /**
     * Create an aliased <code>TABLES</code> table reference
     */
    public Tables(String alias) {
        // The alias always points at the static base table, so new Tables("t") gives columns such
        // as t.TABLE_NAME that render against TABLES aliased as t.
        this(DSL.name(alias), TABLES);
    }

    /**
     * Create an aliased <code>TABLES</code> table reference
     */
    public Tables(Name alias) {
        // Same as the String form but takes a ready Name, so no DSL.name wrapping happens here.
        this(alias, TABLES);
    }

    private Tables(Name alias, Table<TablesRecord> aliased) {
        // Null parameters mark a plain table reference rather than a table called with arguments.
        this(alias, aliased, null);
    }

    private Tables(Name alias, Table<TablesRecord> aliased, Field<?>[] parameters) {
        // Schema is passed as null here; qualification comes from the getSchema() override
        // instead. The empty comment and TableOptions.table() describe an ordinary table rather
        // than a view.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    public <O extends Record> Tables(Table<O> child, ForeignKey<O, TablesRecord> key) {
        // Builds a reference reached from the child table through the given foreign key, with the
        // static TABLES as the table the key points at.
        super(child, key, TABLES);
    }

    @Override
    public Schema getSchema() {
        // Used when jOOQ qualifies this table by schema, so every alias and rename reports the
        // same schema.
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<TablesRecord> getPrimaryKey() {
        // jOOQ uses this key to identify individual rows of this table, for example when an
        // updatable record is stored, refreshed or deleted.
        return Keys.PK_TABLES;
    }

    @Override
    public List<UniqueKey<TablesRecord>> getKeys() {
        // Only the primary key is listed, so jOOQ sees no other unique constraint on this table.
        return Arrays.<UniqueKey<TablesRecord>>asList(Keys.PK_TABLES);
    }

    @Override
    public Tables as(String alias) {
        // Unlike the String constructor, this aliases the current instance, so aliasing an
        // existing alias wraps that alias instead of starting again from TABLES.
        return new Tables(DSL.name(alias), this);
    }

    @Override
    public Tables as(Name alias) {
        // Name variant of as(String); the same nesting applies because `this` is the aliased
        // source.
        return new Tables(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Tables rename(String name) {
        // Passing null as the aliased source yields a base table with the new name and the same
        // column definitions, not an alias. For example, rename("TABLES_COPY") targets a table
        // called TABLES_COPY.
        return new Tables(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Tables rename(Name name) {
        // Name variant of rename(String); the given Name is used unchanged.
        return new Tables(name, null);
    }

    // -------------------------------------------------------------------------
    // Row15 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row15<String, String, String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // The generic types follow the column declaration order: thirteen Strings, then the Long
        // LAST_MODIFIED_TIME in 14th place, then ADDITIONAL_METADATA. Adding a column makes the
        // superclass row a different arity, so this cast fails. Reordering declarations leaves the
        // declared types out of step with the real positions.
        return (Row15) super.fieldsRow();
    }
}
