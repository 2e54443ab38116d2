/*
 * Describes the SEGMENTS table to jOOQ: sixteen typed columns, the PK_SEGMENTS primary key and the
 * default schema. Its columns are those of PARTITIONS plus LOCATION and PATH. In this table COLUMN
 * and PATH may be null, as may SCHEMA, PARTITION_VALUES and ADDITIONAL_METADATA. The static
 * SEGMENTS instance is the table under its own name, while the as methods, the alias constructors,
 * rename and the foreign-key constructor each create a new instance. Each instance creates its own
 * column fields in declaration order during construction, and fieldsRow relies on that order for
 * its Row16 types.
 */
package org.jooq.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Row16;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.generated.DefaultSchema;
import org.jooq.generated.Keys;
import org.jooq.generated.tables.records.SegmentsRecord;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class Segments extends TableImpl<SegmentsRecord> {

    /**
     * Given a non-null aliased table, the result stands for that table under alias; given null, it
     * is a plain table named alias. No table parameters are passed, because the parameter array is
     * null.
     */
    private Segments(Name alias, Table<SegmentsRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null);
    }

    private Segments(Name alias, Table<SegmentsRecord> aliased, Field<?>[] parameters) {
        // Hands jOOQ a null schema; getSchema supplies the real one. Once super returns, the
        // column initializers run top to bottom, so each new instance owns its sixteen columns and
        // shares none with SEGMENTS.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * The reference instance of <code>SEGMENTS</code>
     */
    public static final Segments SEGMENTS = new Segments();
    /**
     * Version of the serialized form; instances serialized under a different value cannot be
     * deserialized into this class.
     */
    private static final long serialVersionUID = -1507869246L;

    /**
     * The class holding records for this type
     */
    @Override
    public Class<SegmentsRecord> getRecordType() {
        return SegmentsRecord.class;
    }

    /**
     * The column <code>SEGMENTS.STORAGE_PLUGIN</code>.
     */
    public final TableField<SegmentsRecord, String> STORAGE_PLUGIN = createField(DSL.name("STORAGE_PLUGIN"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.WORKSPACE</code>.
     */
    public final TableField<SegmentsRecord, String> WORKSPACE = createField(DSL.name("WORKSPACE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.TABLE_NAME</code>.
     */
    public final TableField<SegmentsRecord, String> TABLE_NAME = createField(DSL.name("TABLE_NAME"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.METADATA_KEY</code>.
     */
    public final TableField<SegmentsRecord, String> METADATA_KEY = createField(DSL.name("METADATA_KEY"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.METADATA_IDENTIFIER</code>.
     */
    public final TableField<SegmentsRecord, String> METADATA_IDENTIFIER = createField(DSL.name("METADATA_IDENTIFIER"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.METADATA_TYPE</code>.
     */
    public final TableField<SegmentsRecord, String> METADATA_TYPE = createField(DSL.name("METADATA_TYPE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.LOCATION</code>.
     */
    public final TableField<SegmentsRecord, String> LOCATION = createField(DSL.name("LOCATION"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.SCHEMA</code>.
     */
    public final TableField<SegmentsRecord, String> SCHEMA = createField(DSL.name("SCHEMA"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>SEGMENTS.COLUMN_STATISTICS</code>.
     */
    public final TableField<SegmentsRecord, String> COLUMN_STATISTICS = createField(DSL.name("COLUMN_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.METADATA_STATISTICS</code>.
     */
    public final TableField<SegmentsRecord, String> METADATA_STATISTICS = createField(DSL.name("METADATA_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.COLUMN</code>.
     */
    public final TableField<SegmentsRecord, String> COLUMN = createField(DSL.name("COLUMN"), SQLDataType.VARCHAR(100), this, "");
    /**
     * The column <code>SEGMENTS.LOCATIONS</code>.
     */
    public final TableField<SegmentsRecord, String> LOCATIONS = createField(DSL.name("LOCATIONS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.PARTITION_VALUES</code>.
     */
    public final TableField<SegmentsRecord, String> PARTITION_VALUES = createField(DSL.name("PARTITION_VALUES"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>SEGMENTS.PATH</code>.
     */
    public final TableField<SegmentsRecord, String> PATH = createField(DSL.name("PATH"), SQLDataType.VARCHAR(500), this, "");
    /**
     * The column <code>SEGMENTS.LAST_MODIFIED_TIME</code>.
     */
    public final TableField<SegmentsRecord, Long> LAST_MODIFIED_TIME = createField(DSL.name("LAST_MODIFIED_TIME"), SQLDataType.BIGINT.nullable(false), this, "");
    /**
     * The column <code>SEGMENTS.ADDITIONAL_METADATA</code>.
     */
    public final TableField<SegmentsRecord, String> ADDITIONAL_METADATA = createField(DSL.name("ADDITIONAL_METADATA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * Builds the plain SEGMENTS table, which is the form the static reference instance takes.
     */
    public Segments() {
        this(DSL.name("SEGMENTS"), null);
    }

    /**
     * Wraps the static SEGMENTS regardless of which instance is at hand, so new Segments("s") is
     * built exactly as SEGMENTS.as("s") is.
     */
    public Segments(String alias) {
        this(DSL.name(alias), SEGMENTS);
    }

    public Segments(Name alias) {
        this(alias, SEGMENTS);
    }

    /**
     * Builds the SEGMENTS table reached from child through key, so queries can navigate from the
     * child to this table. SEGMENTS is the path's target.
     */
    public <O extends Record> Segments(Table<O> child, ForeignKey<O, SegmentsRecord> key) {
        super(child, key, SEGMENTS);
    }

    @Override
    public Schema getSchema() {
        // All copies, aliased or renamed, report the default schema, because the constructors
        // never store a schema.
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<SegmentsRecord> getPrimaryKey() {
        return Keys.PK_SEGMENTS;
    }

    @Override
    public List<UniqueKey<SegmentsRecord>> getKeys() {
        // Only the primary key is returned. The list from Arrays.asList is fixed-size, so adding
        // to it throws UnsupportedOperationException.
        return Arrays.<UniqueKey<SegmentsRecord>>asList(Keys.PK_SEGMENTS);
    }

    @Override
    public Segments as(String alias) {
        // Aliases this instance, which may already be an alias, whereas the String constructor
        // always aliases SEGMENTS.
        return new Segments(DSL.name(alias), this);
    }

    @Override
    public Segments as(Name alias) {
        return new Segments(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Segments rename(String name) {
        // Without an aliased table, the result is its own plain table named name, with the same
        // columns and key, rather than an alias of SEGMENTS.
        return new Segments(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Segments rename(Name name) {
        return new Segments(name, null);
    }

    // -------------------------------------------------------------------------
    // Row16 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row16<String, String, String, String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // The raw cast assumes the declared order: fourteen Strings from STORAGE_PLUGIN to PATH,
        // then LAST_MODIFIED_TIME as Long, then ADDITIONAL_METADATA as String. Moving PATH after
        // LAST_MODIFIED_TIME, for instance, or adding a column without changing Row16's type
        // arguments, still compiles, but the row's declared types would no longer match its
        // fields.
        return (Row16) super.fieldsRow();
    }
}
