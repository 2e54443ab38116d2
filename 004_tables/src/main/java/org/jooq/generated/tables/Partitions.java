/*
 * Describes the PARTITIONS table to jOOQ: fourteen typed columns, the PK_PARTITIONS primary key
 * and the default schema. It has no LOCATION or PATH columns. Instead it has COLUMN (not
 * nullable), LOCATIONS and PARTITION_VALUES. The static PARTITIONS instance is the table under its
 * own name, and other instances come from the as methods, the alias constructors, rename, or a
 * foreign-key path from a child table. Each instance builds its own column fields during
 * construction, in the order they are declared, and fieldsRow depends on that order. SCHEMA,
 * PARTITION_VALUES and ADDITIONAL_METADATA are the columns left nullable.
 */
package org.jooq.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Row14;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.generated.DefaultSchema;
import org.jooq.generated.Keys;
import org.jooq.generated.tables.records.PartitionsRecord;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class Partitions extends TableImpl<PartitionsRecord> {

    /**
     * With a non-null aliased table the result renders as that table under alias; with null it is
     * a plain table named alias. The parameter array stays null, so no table parameters are
     * passed.
     */
    private Partitions(Name alias, Table<PartitionsRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null);
    }

    private Partitions(Name alias, Table<PartitionsRecord> aliased, Field<?>[] parameters) {
        // The schema is left null here; getSchema answers it instead. The column field
        // initializers run only after this call returns, so every new instance, whether alias or
        // renamed copy, gets fresh columns bound to itself and not to PARTITIONS.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * The reference instance of <code>PARTITIONS</code>
     */
    public static final Partitions PARTITIONS = new Partitions();
    /**
     * Version stamp of the serialized form; a different value makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 576632780L;

    /**
     * The class holding records for this type
     */
    @Override
    public Class<PartitionsRecord> getRecordType() {
        return PartitionsRecord.class;
    }

    /**
     * The column <code>PARTITIONS.STORAGE_PLUGIN</code>.
     */
    public final TableField<PartitionsRecord, String> STORAGE_PLUGIN = createField(DSL.name("STORAGE_PLUGIN"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.WORKSPACE</code>.
     */
    public final TableField<PartitionsRecord, String> WORKSPACE = createField(DSL.name("WORKSPACE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.TABLE_NAME</code>.
     */
    public final TableField<PartitionsRecord, String> TABLE_NAME = createField(DSL.name("TABLE_NAME"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.METADATA_KEY</code>.
     */
    public final TableField<PartitionsRecord, String> METADATA_KEY = createField(DSL.name("METADATA_KEY"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.METADATA_IDENTIFIER</code>.
     */
    public final TableField<PartitionsRecord, String> METADATA_IDENTIFIER = createField(DSL.name("METADATA_IDENTIFIER"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.METADATA_TYPE</code>.
     */
    public final TableField<PartitionsRecord, String> METADATA_TYPE = createField(DSL.name("METADATA_TYPE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.SCHEMA</code>.
     */
    public final TableField<PartitionsRecord, String> SCHEMA = createField(DSL.name("SCHEMA"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>PARTITIONS.COLUMN_STATISTICS</code>.
     */
    public final TableField<PartitionsRecord, String> COLUMN_STATISTICS = createField(DSL.name("COLUMN_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.METADATA_STATISTICS</code>.
     */
    public final TableField<PartitionsRecord, String> METADATA_STATISTICS = createField(DSL.name("METADATA_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.COLUMN</code>.
     */
    public final TableField<PartitionsRecord, String> COLUMN = createField(DSL.name("COLUMN"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.LOCATIONS</code>.
     */
    public final TableField<PartitionsRecord, String> LOCATIONS = createField(DSL.name("LOCATIONS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.PARTITION_VALUES</code>.
     */
    public final TableField<PartitionsRecord, String> PARTITION_VALUES = createField(DSL.name("PARTITION_VALUES"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>PARTITIONS.LAST_MODIFIED_TIME</code>.
     */
    public final TableField<PartitionsRecord, Long> LAST_MODIFIED_TIME = createField(DSL.name("LAST_MODIFIED_TIME"), SQLDataType.BIGINT.nullable(false), this, "");
    /**
     * The column <code>PARTITIONS.ADDITIONAL_METADATA</code>.
     */
    public final TableField<PartitionsRecord, String> ADDITIONAL_METADATA = createField(DSL.name("ADDITIONAL_METADATA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * Produces the plain table named PARTITIONS; this is how the static reference instance is
     * made.
     */
    public Partitions() {
        this(DSL.name("PARTITIONS"), null);
    }

    public Partitions(String alias) {
        // Aliases the static PARTITIONS rather than any other instance, so new Partitions("p") is
        // built the same way as PARTITIONS.as("p").
        this(DSL.name(alias), PARTITIONS);
    }

    public Partitions(Name alias) {
        this(alias, PARTITIONS);
    }

    /**
     * Builds the PARTITIONS table as reached from child through key. PARTITIONS is the target the
     * path resolves to.
     */
    public <O extends Record> Partitions(Table<O> child, ForeignKey<O, PartitionsRecord> key) {
        super(child, key, PARTITIONS);
    }

    @Override
    public Schema getSchema() {
        // Every copy, including aliases and renames, reports the default schema, because no
        // constructor stores one.
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<PartitionsRecord> getPrimaryKey() {
        return Keys.PK_PARTITIONS;
    }

    @Override
    public List<UniqueKey<PartitionsRecord>> getKeys() {
        // Holds just the primary key; no other unique key is listed. Arrays.asList returns a
        // fixed-size list, so adding to the result throws UnsupportedOperationException.
        return Arrays.<UniqueKey<PartitionsRecord>>asList(Keys.PK_PARTITIONS);
    }

    @Override
    public Partitions as(String alias) {
        // Wraps this instance, which may itself be an alias, whereas the String constructor always
        // wraps PARTITIONS.
        return new Partitions(DSL.name(alias), this);
    }

    @Override
    public Partitions as(Name alias) {
        return new Partitions(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Partitions rename(String name) {
        // With no aliased table, the result is an independent table named name that carries the
        // same columns and keys, instead of an alias of PARTITIONS.
        return new Partitions(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Partitions rename(Name name) {
        return new Partitions(name, null);
    }

    // -------------------------------------------------------------------------
    // Row14 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row14<String, String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // The raw cast only lines up while the fields keep their order: twelve Strings from
        // STORAGE_PLUGIN to PARTITION_VALUES, then LAST_MODIFIED_TIME as Long, then
        // ADDITIONAL_METADATA as String. Reordering, adding or dropping a column without editing
        // Row14's type arguments still compiles, but the row's types would then disagree with its
        // fields.
        return (Row14) super.fieldsRow();
    }
}
