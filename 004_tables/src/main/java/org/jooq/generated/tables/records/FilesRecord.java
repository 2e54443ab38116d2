/*
 * Holds one row of the FILES table as a mutable jOOQ record whose thirteen values sit at positions
 * 0 to 12. The named getters and setters read and write those positions directly. The Record13
 * methods fieldN, componentN, valueN and valueN(x) map position N-1 onto the same getters and
 * setters and onto the matching column of Files.FILES, so every access route shares one set of
 * stored values. Both constructors bind the record to Files.FILES, which fixes the column order
 * and the primary key that key() exposes. Each accessor's index must match that column order.
 */
package org.jooq.generated.tables.records;

import org.jooq.Field;
import org.jooq.Record13;
import org.jooq.Record5;
import org.jooq.Row13;
import org.jooq.generated.tables.Files;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The suppression covers the raw Record5, Row13 casts that narrow the untyped results of the
 * superclass.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class FilesRecord extends UpdatableRecordImpl<FilesRecord> implements Record13<String, String, String, String, String, String, String, String, String, String, String, Long, String> {

    // Fixed serialization id; changing it breaks deserialization of instances written with the old
    // value.
    private static final long serialVersionUID = 328094200;

    /**
     * Setter for <code>FILES.STORAGE_PLUGIN</code>.
     */
    public void setStoragePlugin(String value) {
        set(0, value);
    }

    /**
     * Getter for <code>FILES.STORAGE_PLUGIN</code>.
     */
    public String getStoragePlugin() {
        // Index 0 is the STORAGE_PLUGIN column, as field1() confirms; an unset or null slot
        // returns null because a cast lets null through.
        return (String) get(0);
    }

    /**
     * Setter for <code>FILES.WORKSPACE</code>.
     */
    public void setWorkspace(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>FILES.WORKSPACE</code>.
     */
    public String getWorkspace() {
        // Index 1 is WORKSPACE; getters and setters must use the same index, or a value written
        // under one name reads back under another.
        return (String) get(1);
    }

    /**
     * Setter for <code>FILES.TABLE_NAME</code>.
     */
    public void setTableName(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>FILES.TABLE_NAME</code>.
     */
    public String getTableName() {
        // Index 2 pairs with field3() and TABLE_NAME; value3() and component3() read this same
        // slot.
        return (String) get(2);
    }

    /**
     * Setter for <code>FILES.METADATA_KEY</code>.
     */
    public void setMetadataKey(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>FILES.METADATA_KEY</code>.
     */
    public String getMetadataKey() {
        // Index 3, METADATA_KEY, comes before METADATA_IDENTIFIER at index 4 here, matching
        // field4() and field5().
        return (String) get(3);
    }

    /**
     * Setter for <code>FILES.METADATA_IDENTIFIER</code>.
     */
    public void setMetadataIdentifier(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>FILES.METADATA_IDENTIFIER</code>.
     */
    public String getMetadataIdentifier() {
        return (String) get(4);
    }

    /**
     * Setter for <code>FILES.METADATA_TYPE</code>.
     */
    public void setMetadataType(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>FILES.METADATA_TYPE</code>.
     */
    public String getMetadataType() {
        // Index 5 holds METADATA_TYPE, which follows the identifier column in this record's order.
        return (String) get(5);
    }

    /**
     * Setter for <code>FILES.LOCATION</code>.
     */
    public void setLocation(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>FILES.LOCATION</code>.
     */
    public String getLocation() {
        // LOCATION at index 6 is a single String, in contrast to LOCATIONS in the partitions
        // record.
        return (String) get(6);
    }

    /**
     * Setter for <code>FILES.SCHEMA</code>.
     */
    public void setSchema(String value) {
        set(7, value);
    }

    /**
     * Getter for <code>FILES.SCHEMA</code>.
     */
    public String getSchema() {
        // SCHEMA at index 7 is returned as plain String text; this record does not interpret it.
        return (String) get(7);
    }

    /**
     * Setter for <code>FILES.COLUMN_STATISTICS</code>.
     */
    public void setColumnStatistics(String value) {
        set(8, value);
    }

    /**
     * Getter for <code>FILES.COLUMN_STATISTICS</code>.
     */
    public String getColumnStatistics() {
        return (String) get(8);
    }

    /**
     * Setter for <code>FILES.METADATA_STATISTICS</code>.
     */
    public void setMetadataStatistics(String value) {
        set(9, value);
    }

    /**
     * Getter for <code>FILES.METADATA_STATISTICS</code>.
     */
    public String getMetadataStatistics() {
        // METADATA_STATISTICS at index 9 sits directly after COLUMN_STATISTICS at index 8.
        return (String) get(9);
    }

    /**
     * Setter for <code>FILES.PATH</code>.
     */
    public void setPath(String value) {
        set(10, value);
    }

    /**
     * Getter for <code>FILES.PATH</code>.
     */
    public String getPath() {
        // PATH at index 10 is the one column this record has that the partitions record lacks.
        return (String) get(10);
    }

    /**
     * Setter for <code>FILES.LAST_MODIFIED_TIME</code>.
     */
    public void setLastModifiedTime(Long value) {
        set(11, value);
    }

    /**
     * Getter for <code>FILES.LAST_MODIFIED_TIME</code>.
     */
    public Long getLastModifiedTime() {
        // Returns a boxed Long, so an unset value comes back as null; unboxing it straight into a
        // long throws NullPointerException.
        return (Long) get(11);
    }

    /**
     * Setter for <code>FILES.ADDITIONAL_METADATA</code>.
     */
    public void setAdditionalMetadata(String value) {
        set(12, value);
    }

    /**
     * Getter for <code>FILES.ADDITIONAL_METADATA</code>.
     */
    public String getAdditionalMetadata() {
        // The last index, 12, is ADDITIONAL_METADATA; a thirteenth index would fall outside the
        // record's thirteen slots.
        return (String) get(12);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record5<String, String, String, String, String> key() {
        // The cast assumes the table's primary key spans five String columns; jOOQ uses this key
        // to locate the row when the record is stored, refreshed or deleted.
        return (Record5) super.key();
    }

    // -------------------------------------------------------------------------
    // Record13 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row13<String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // Holds only while Files.FILES has exactly thirteen columns whose types follow the getter
        // indexes, with the Long twelfth.
        return (Row13) super.fieldsRow();
    }

    @Override
    public Row13<String, String, String, String, String, String, String, String, String, String, String, Long, String> valuesRow() {
        // Returns the current values in the same order as fieldsRow(), which is useful for row
        // value comparisons against this record's contents.
        return (Row13) super.valuesRow();
    }

    @Override
    public Field<String> field1() {
        // The fieldN methods return columns of the shared unaliased Files.FILES, so conditions
        // built from them refer to the table under its own name, not to any alias.
        return Files.FILES.STORAGE_PLUGIN;
    }

    @Override
    public Field<String> field2() {
        return Files.FILES.WORKSPACE;
    }

    @Override
    public Field<String> field3() {
        return Files.FILES.TABLE_NAME;
    }

    @Override
    public Field<String> field4() {
        return Files.FILES.METADATA_KEY;
    }

    @Override
    public Field<String> field5() {
        return Files.FILES.METADATA_IDENTIFIER;
    }

    @Override
    public Field<String> field6() {
        return Files.FILES.METADATA_TYPE;
    }

    @Override
    public Field<String> field7() {
        return Files.FILES.LOCATION;
    }

    @Override
    public Field<String> field8() {
        return Files.FILES.SCHEMA;
    }

    @Override
    public Field<String> field9() {
        return Files.FILES.COLUMN_STATISTICS;
    }

    @Override
    public Field<String> field10() {
        return Files.FILES.METADATA_STATISTICS;
    }

    @Override
    public Field<String> field11() {
        return Files.FILES.PATH;
    }

    @Override
    public Field<Long> field12() {
        // The only Long column, matching index 11, component12() and value12(Long).
        return Files.FILES.LAST_MODIFIED_TIME;
    }

    @Override
    public Field<String> field13() {
        return Files.FILES.ADDITIONAL_METADATA;
    }

    @Override
    public String component1() {
        // componentN delegates to the same getter as valueN, so both read one slot; these methods
        // let Kotlin destructure the record.
        return getStoragePlugin();
    }

    @Override
    public String component2() {
        return getWorkspace();
    }

    @Override
    public String component3() {
        return getTableName();
    }

    @Override
    public String component4() {
        return getMetadataKey();
    }

    @Override
    public String component5() {
        return getMetadataIdentifier();
    }

    @Override
    public String component6() {
        return getMetadataType();
    }

    @Override
    public String component7() {
        return getLocation();
    }

    @Override
    public String component8() {
        return getSchema();
    }

    @Override
    public String component9() {
        return getColumnStatistics();
    }

    @Override
    public String component10() {
        return getMetadataStatistics();
    }

    @Override
    public String component11() {
        return getPath();
    }

    @Override
    public Long component12() {
        // Boxed Long again, so destructuring yields null rather than 0 for an unset time.
        return getLastModifiedTime();
    }

    @Override
    public String component13() {
        return getAdditionalMetadata();
    }

    @Override
    public String value1() {
        // valueN() is the Record13 view of the named getters; value1() and getStoragePlugin()
        // always agree.
        return getStoragePlugin();
    }

    @Override
    public String value2() {
        return getWorkspace();
    }

    @Override
    public String value3() {
        return getTableName();
    }

    @Override
    public String value4() {
        return getMetadataKey();
    }

    @Override
    public String value5() {
        return getMetadataIdentifier();
    }

    @Override
    public String value6() {
        return getMetadataType();
    }

    @Override
    public String value7() {
        return getLocation();
    }

    @Override
    public String value8() {
        return getSchema();
    }

    @Override
    public String value9() {
        return getColumnStatistics();
    }

    @Override
    public String value10() {
        return getMetadataStatistics();
    }

    @Override
    public String value11() {
        return getPath();
    }

    @Override
    public Long value12() {
        return getLastModifiedTime();
    }

    @Override
    public String value13() {
        return getAdditionalMetadata();
    }

    @Override
    public FilesRecord value1(String value) {
        setStoragePlugin(value);
        // Returning this allows chaining, for example value1("a").value2("b"), each call writing
        // its own slot.
        return this;
    }

    @Override
    public FilesRecord value2(String value) {
        setWorkspace(value);
        return this;
    }

    @Override
    public FilesRecord value3(String value) {
        setTableName(value);
        return this;
    }

    @Override
    public FilesRecord value4(String value) {
        setMetadataKey(value);
        return this;
    }

    @Override
    public FilesRecord value5(String value) {
        setMetadataIdentifier(value);
        return this;
    }

    @Override
    public FilesRecord value6(String value) {
        setMetadataType(value);
        return this;
    }

    @Override
    public FilesRecord value7(String value) {
        setLocation(value);
        return this;
    }

    @Override
    public FilesRecord value8(String value) {
        setSchema(value);
        return this;
    }

    @Override
    public FilesRecord value9(String value) {
        setColumnStatistics(value);
        return this;
    }

    @Override
    public FilesRecord value10(String value) {
        setMetadataStatistics(value);
        return this;
    }

    @Override
    public FilesRecord value11(String value) {
        setPath(value);
        return this;
    }

    @Override
    public FilesRecord value12(Long value) {
        // Accepts null, since the setter stores whatever boxed value it receives; any NOT NULL
        // rule is left to the database.
        setLastModifiedTime(value);
        return this;
    }

    @Override
    public FilesRecord value13(String value) {
        setAdditionalMetadata(value);
        return this;
    }

    @Override
    public FilesRecord values(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, Long value12, String value13) {
        // Applies the arguments in column order through value1 to value13, so each value goes
        // through the same setter a single-field call would use, and is marked changed as that
        // call would be.
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        value7(value7);
        value8(value8);
        value9(value9);
        value10(value10);
        value11(value11);
        value12(value12);
        value13(value13);
        // Returns the same instance, so a bulk fill can chain straight into further calls.
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached FilesRecord
     */
    public FilesRecord() {
        // Binds the record to Files.FILES with every slot unset; values are expected to be filled
        // through setters or values().
        super(Files.FILES);
    }

    /**
     * Create a detached, initialised FilesRecord
     */
    public FilesRecord(String storagePlugin, String workspace, String tableName, String metadataKey, String metadataIdentifier, String metadataType, String location, String schema, String columnStatistics, String metadataStatistics, String path, Long lastModifiedTime, String additionalMetadata) {
        // The superclass call must come first so the slots exist before the set calls. The
        // arguments are positional and nearly all String, so the compiler cannot catch two swapped
        // arguments.
        super(Files.FILES);

        set(0, storagePlugin);
        set(1, workspace);
        set(2, tableName);
        set(3, metadataKey);
        set(4, metadataIdentifier);
        set(5, metadataType);
        set(6, location);
        set(7, schema);
        set(8, columnStatistics);
        set(9, metadataStatistics);
        set(10, path);
        set(11, lastModifiedTime);
        set(12, additionalMetadata);
    }
}
