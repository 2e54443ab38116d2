/*
 * Describes the FILES table to jOOQ: thirteen typed columns, its primary key taken from Keys, and
 * the default schema. The static FILES instance is the table under its own name. The as methods
 * and the alias constructors wrap a table under a new name, rename builds a plain table with a new
 * name, and the foreign-key constructor builds a path from a child table. Every instance creates
 * its own column fields during construction, in declaration order, and fieldsRow relies on that
 * order. SCHEMA and ADDITIONAL_METADATA are the only columns not marked nullable(false).
 */
package org.jooq.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Row13;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.generated.DefaultSchema;
import org.jooq.generated.Keys;
import org.jooq.generated.tables.records.FilesRecord;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class Files extends TableImpl<FilesRecord> {

    /**
     * When aliased is non-null the result stands for that table under the name alias; when it is
     * null the result is a plain table called alias. No table parameters are passed.
     */
    private Files(Name alias, Table<FilesRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null);
    }

    private Files(Name alias, Table<FilesRecord> aliased, Field<?>[] parameters) {
        // The schema argument is null, so the getSchema override supplies the schema. After super
        // returns, the column initializers run in field order, and each createField attaches its
        // column to this new instance. Aliases and renamed copies therefore never share column
        // objects with FILES.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * The reference instance of <code>FILES</code>
     */
    public static final Files FILES = new Files();
    /**
     * Identifies the serialized form; changing it stops instances serialized under the old value
     * from being read back.
     */
    private static final long serialVersionUID = -1730532493L;

    /**
     * The class holding records for this type
     */
    @Override
    public Class<FilesRecord> getRecordType() {
        return FilesRecord.class;
    }

    /**
     * The column <code>FILES.STORAGE_PLUGIN</code>.
     */
    public final TableField<FilesRecord, String> STORAGE_PLUGIN = createField(DSL.name("STORAGE_PLUGIN"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>FILES.WORKSPACE</code>.
     */
    public final TableField<FilesRecord, String> WORKSPACE = createField(DSL.name("WORKSPACE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>FILES.TABLE_NAME</code>.
     */
    public final TableField<FilesRecord, String> TABLE_NAME = createField(DSL.name("TABLE_NAME"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>FILES.METADATA_KEY</code>.
     */
    public final TableField<FilesRecord, String> METADATA_KEY = createField(DSL.name("METADATA_KEY"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>FILES.METADATA_IDENTIFIER</code>.
     */
    public final TableField<FilesRecord, String> METADATA_IDENTIFIER = createField(DSL.name("METADATA_IDENTIFIER"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>FILES.METADATA_TYPE</code>.
     */
    public final TableField<FilesRecord, String> METADATA_TYPE = createField(DSL.name("METADATA_TYPE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>FILES.LOCATION</code>.
     */
    public final TableField<FilesRecord, String> LOCATION = createField(DSL.name("LOCATION"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>FILES.SCHEMA</code>.
     */
    public final TableField<FilesRecord, String> SCHEMA = createField(DSL.name("SCHEMA"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>FILES.COLUMN_STATISTICS</code>.
     */
    public final TableField<FilesRecord, String> COLUMN_STATISTICS = createField(DSL.name("COLUMN_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>FILES.METADATA_STATISTICS</code>.
     */
    public final TableField<FilesRecord, String> METADATA_STATISTICS = createField(DSL.name("METADATA_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>FILES.PATH</code>.
     */
    public final TableField<FilesRecord, String> PATH = createField(DSL.name("PATH"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>FILES.LAST_MODIFIED_TIME</code>.
     */
    public final TableField<FilesRecord, Long> LAST_MODIFIED_TIME = createField(DSL.name("LAST_MODIFIED_TIME"), SQLDataType.BIGINT.nullable(false), this, "");
    /**
     * The column <code>FILES.ADDITIONAL_METADATA</code>.
     */
    public final TableField<FilesRecord, String> ADDITIONAL_METADATA = createField(DSL.name("ADDITIONAL_METADATA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * Builds the unaliased table named FILES; the static FILES field holds the instance built this
     * way.
     */
    public Files() {
        this(DSL.name("FILES"), null);
    }

    /**
     * Always wraps the reference FILES, so new Files("f") is built exactly as FILES.as("f") is.
     */
    public Files(String alias) {
        this(DSL.name(alias), FILES);
    }

    public Files(Name alias) {
        this(alias, FILES);
    }

    /**
     * Builds the FILES table reached from child by following key, for path-style joins.
     */
    public <O extends Record> Files(Table<O> child, ForeignKey<O, FilesRecord> key) {
        super(child, key, FILES);
    }

    @Override
    public Schema getSchema() {
        // Fixed to the default schema for every copy, aliased or renamed, because the constructors
        // pass no schema of their own.
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<FilesRecord> getPrimaryKey() {
        return Keys.PK_FILES;
    }

    @Override
    public List<UniqueKey<FilesRecord>> getKeys() {
        // Lists only the primary key. Arrays.asList gives a fixed-size list, so adding to it
        // throws UnsupportedOperationException.
        return Arrays.<UniqueKey<FilesRecord>>asList(Keys.PK_FILES);
    }

    @Override
    public Files as(String alias) {
        // Wraps this instance rather than FILES, so calling as on an alias aliases that alias,
        // unlike the String constructor.
        return new Files(DSL.name(alias), this);
    }

    @Override
    public Files as(Name alias) {
        return new Files(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Files rename(String name) {
        // Passes no aliased table, so the result is a separate plain table named name, with the
        // same columns and keys, and is not an alias of FILES.
        return new Files(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Files rename(Name name) {
        return new Files(name, null);
    }

    // -------------------------------------------------------------------------
    // Row13 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row13<String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // The raw cast holds only while the columns keep their declaration order: eleven Strings
        // from STORAGE_PLUGIN to PATH, then LAST_MODIFIED_TIME as Long, then ADDITIONAL_METADATA.
        // If a column field is moved, added or removed without matching changes to Row13's type
        // arguments, the code still compiles, but the row's declared types no longer match its
        // fields.
        return (Row13) super.fieldsRow();
    }
}
