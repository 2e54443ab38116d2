/*
 * Describes the ROW_GROUPS table to jOOQ: fifteen typed columns, the PK_ROW_GROUPS primary key and
 * the default schema. It holds the same first eleven columns as FILES, from STORAGE_PLUGIN to
 * PATH, and adds ROW_GROUP_INDEX as an Integer and HOST_AFFINITY as a non-nullable CLOB. The
 * static ROW_GROUPS instance is the table under its own name. Aliases, renamed copies and
 * foreign-key paths are separate instances, and each builds its own column fields in declaration
 * order during construction. fieldsRow depends on that order. Only SCHEMA and ADDITIONAL_METADATA
 * are nullable.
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
import org.jooq.generated.tables.records.RowGroupsRecord;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class RowGroups extends TableImpl<RowGroupsRecord> {

    /**
     * If aliased is given, the result is that table seen under alias; if aliased is null, the
     * result is a plain table named alias. The parameter array is passed as null, so no table
     * parameters are passed.
     */
    private RowGroups(Name alias, Table<RowGroupsRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null);
    }

    private RowGroups(Name alias, Table<RowGroupsRecord> aliased, Field<?>[] parameters) {
        // The schema argument is null; getSchema fills that role instead. Field initializers
        // execute after this super call, in declaration order, so each instance registers a fresh
        // set of fifteen columns owned by itself.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * The reference instance of <code>ROW_GROUPS</code>
     */
    public static final RowGroups ROW_GROUPS = new RowGroups();
    /**
     * Marks the serialized form's version; changing it breaks reading back instances that were
     * serialized before the change.
     */
    private static final long serialVersionUID = 594955479L;

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RowGroupsRecord> getRecordType() {
        return RowGroupsRecord.class;
    }

    /**
     * The column <code>ROW_GROUPS.STORAGE_PLUGIN</code>.
     */
    public final TableField<RowGroupsRecord, String> STORAGE_PLUGIN = createField(DSL.name("STORAGE_PLUGIN"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.WORKSPACE</code>.
     */
    public final TableField<RowGroupsRecord, String> WORKSPACE = createField(DSL.name("WORKSPACE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.TABLE_NAME</code>.
     */
    public final TableField<RowGroupsRecord, String> TABLE_NAME = createField(DSL.name("TABLE_NAME"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.METADATA_KEY</code>.
     */
    public final TableField<RowGroupsRecord, String> METADATA_KEY = createField(DSL.name("METADATA_KEY"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.METADATA_IDENTIFIER</code>.
     */
    public final TableField<RowGroupsRecord, String> METADATA_IDENTIFIER = createField(DSL.name("METADATA_IDENTIFIER"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.METADATA_TYPE</code>.
     */
    public final TableField<RowGroupsRecord, String> METADATA_TYPE = createField(DSL.name("METADATA_TYPE"), SQLDataType.VARCHAR(100).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.LOCATION</code>.
     */
    public final TableField<RowGroupsRecord, String> LOCATION = createField(DSL.name("LOCATION"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.SCHEMA</code>.
     */
    public final TableField<RowGroupsRecord, String> SCHEMA = createField(DSL.name("SCHEMA"), org.jooq.impl.SQLDataType.CLOB, this, "");
    /**
     * The column <code>ROW_GROUPS.COLUMN_STATISTICS</code>.
     */
    public final TableField<RowGroupsRecord, String> COLUMN_STATISTICS = createField(DSL.name("COLUMN_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.METADATA_STATISTICS</code>.
     */
    public final TableField<RowGroupsRecord, String> METADATA_STATISTICS = createField(DSL.name("METADATA_STATISTICS"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.PATH</code>.
     */
    public final TableField<RowGroupsRecord, String> PATH = createField(DSL.name("PATH"), SQLDataType.VARCHAR(500).nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.ROW_GROUP_INDEX</code>.
     */
    public final TableField<RowGroupsRecord, Integer> ROW_GROUP_INDEX = createField(DSL.name("ROW_GROUP_INDEX"), SQLDataType.INTEGER.nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.HOST_AFFINITY</code>.
     */
    public final TableField<RowGroupsRecord, String> HOST_AFFINITY = createField(DSL.name("HOST_AFFINITY"), org.jooq.impl.SQLDataType.CLOB.nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.LAST_MODIFIED_TIME</code>.
     */
    public final TableField<RowGroupsRecord, Long> LAST_MODIFIED_TIME = createField(DSL.name("LAST_MODIFIED_TIME"), SQLDataType.BIGINT.nullable(false), this, "");
    /**
     * The column <code>ROW_GROUPS.ADDITIONAL_METADATA</code>.
     */
    public final TableField<RowGroupsRecord, String> ADDITIONAL_METADATA = createField(DSL.name("ADDITIONAL_METADATA"), org.jooq.impl.SQLDataType.CLOB, this, "");

    /**
     * Builds the plain ROW_GROUPS table, the form used for the static reference instance.
     */
    public RowGroups() {
        this(DSL.name("ROW_GROUPS"), null);
    }

    /**
     * Always aliases the static ROW_GROUPS, so new RowGroups("r") is constructed the same way as
     * ROW_GROUPS.as("r").
     */
    public RowGroups(String alias) {
        this(DSL.name(alias), ROW_GROUPS);
    }

    public RowGroups(Name alias) {
        this(alias, ROW_GROUPS);
    }

    /**
     * Builds the ROW_GROUPS table as the end of a path from child along key, for implicit joins.
     * ROW_GROUPS is the path's target.
     */
    public <O extends Record> RowGroups(Table<O> child, ForeignKey<O, RowGroupsRecord> key) {
        super(child, key, ROW_GROUPS);
    }

    @Override
    public Schema getSchema() {
        // Fixed to the default schema for all copies, aliased or renamed, since no constructor
        // records a schema.
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<RowGroupsRecord> getPrimaryKey() {
        return Keys.PK_ROW_GROUPS;
    }

    @Override
    public List<UniqueKey<RowGroupsRecord>> getKeys() {
        // The list holds the primary key alone. Arrays.asList makes it fixed-size, so attempts to
        // add a key throw UnsupportedOperationException.
        return Arrays.<UniqueKey<RowGroupsRecord>>asList(Keys.PK_ROW_GROUPS);
    }

    @Override
    public RowGroups as(String alias) {
        // Aliases this instance, so chaining as on an alias wraps the alias, unlike the String
        // constructor, which always wraps ROW_GROUPS.
        return new RowGroups(DSL.name(alias), this);
    }

    @Override
    public RowGroups as(Name alias) {
        return new RowGroups(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public RowGroups rename(String name) {
        // Passes no aliased table, so the result is a distinct plain table called name with the
        // same columns and primary key, not an alias of ROW_GROUPS.
        return new RowGroups(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public RowGroups rename(Name name) {
        return new RowGroups(name, null);
    }

    // -------------------------------------------------------------------------
    // Row15 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row15<String, String, String, String, String, String, String, String, String, String, String, Integer, String, Long, String> fieldsRow() {
        // The raw cast depends on declaration order. Positions 1 to 11 are Strings, 12 is
        // ROW_GROUP_INDEX as Integer, 13 is HOST_AFFINITY as String, 14 is LAST_MODIFIED_TIME as
        // Long and 15 is ADDITIONAL_METADATA as String. Moving a column, for example putting
        // LAST_MODIFIED_TIME before ROW_GROUP_INDEX, still compiles, but the Row15 type arguments
        // would then disagree with the fields.
        return (Row15) super.fieldsRow();
    }
}
