/*
 * Holds one row of the PARTITIONS table as a mutable jOOQ record whose fourteen values sit at
 * positions 0 to 13. The named getters and setters read and write those positions directly. The
 * Record14 methods fieldN, componentN, valueN and valueN(x) each map position N-1 onto the same
 * getters and setters and onto the matching column of Partitions.PARTITIONS, so all routes share
 * one set of stored values. Both constructors bind the record to Partitions.PARTITIONS, which
 * fixes the column order and the primary key returned by key(). Each accessor's index must match
 * that order.
 */
package org.jooq.generated.tables.records;

import org.jooq.Field;
import org.jooq.Record14;
import org.jooq.Record5;
import org.jooq.Row14;
import org.jooq.generated.tables.Partitions;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The suppression covers the raw Record5 and Row14 casts that narrow the untyped results of the
 * superclass.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class PartitionsRecord extends UpdatableRecordImpl<PartitionsRecord> implements Record14<String, String, String, String, String, String, String, String, String, String, String, String, Long, String> {

    // Fixed serialization id; changing it breaks deserialization of instances written with the old
    // value.
    private static final long serialVersionUID = 1480563585;

    /**
     * Setter for <code>PARTITIONS.STORAGE_PLUGIN</code>.
     */
    public void setStoragePlugin(String value) {
        set(0, value);
    }

    /**
     * Getter for <code>PARTITIONS.STORAGE_PLUGIN</code>.
     */
    public String getStoragePlugin() {
        // Index 0 is STORAGE_PLUGIN, as field1() confirms; an unset or null slot returns null
        // because a cast passes null through.
        return (String) get(0);
    }

    /**
     * Setter for <code>PARTITIONS.WORKSPACE</code>.
     */
    public void setWorkspace(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>PARTITIONS.WORKSPACE</code>.
     */
    public String getWorkspace() {
        // Index 1 is WORKSPACE; the setter above writes the same index, so the pair stays
        // consistent only if both change together.
        return (String) get(1);
    }

    /**
     * Setter for <code>PARTITIONS.TABLE_NAME</code>.
     */
    public void setTableName(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>PARTITIONS.TABLE_NAME</code>.
     */
    public String getTableName() {
        // Index 2 is TABLE_NAME, read also by value3() and component3().
        return (String) get(2);
    }

    /**
     * Setter for <code>PARTITIONS.METADATA_KEY</code>.
     */
    public void setMetadataKey(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>PARTITIONS.METADATA_KEY</code>.
     */
    public String getMetadataKey() {
        // METADATA_KEY at index 3 precedes METADATA_IDENTIFIER at index 4, matching field4() and
        // field5().
        return (String) get(3);
    }

    /**
     * Setter for <code>PARTITIONS.METADATA_IDENTIFIER</code>.
     */
    public void setMetadataIdentifier(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>PARTITIONS.METADATA_IDENTIFIER</code>.
     */
    public String getMetadataIdentifier() {
        // Index 4, METADATA_IDENTIFIER, is the fifth String; key() treats five String columns as
        // the primary key, though which ones is fixed by the table definition.
        return (String) get(4);
    }

    /**
     * Setter for <code>PARTITIONS.METADATA_TYPE</code>.
     */
    public void setMetadataType(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>PARTITIONS.METADATA_TYPE</code>.
     */
    public String getMetadataType() {
        // Index 5, METADATA_TYPE, closes the leading group of six String columns shared in the
        // same order with the files record.
        return (String) get(5);
    }

    /**
     * Setter for <code>PARTITIONS.SCHEMA</code>.
     */
    public void setSchema(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>PARTITIONS.SCHEMA</code>.
     */
    public String getSchema() {
        // SCHEMA sits at index 6 here, one earlier than in the files record, because this table
        // has no LOCATION column before it.
        return (String) get(6);
    }

    /**
     * Setter for <code>PARTITIONS.COLUMN_STATISTICS</code>.
     */
    public void setColumnStatistics(String value) {
        set(7, value);
    }

    /**
     * Getter for <code>PARTITIONS.COLUMN_STATISTICS</code>.
     */
    public String getColumnStatistics() {
        // COLUMN_STATISTICS at index 7; values are stored and returned as raw text without
        // parsing.
        return (String) get(7);
    }

    /**
     * Setter for <code>PARTITIONS.METADATA_STATISTICS</code>.
     */
    public void setMetadataStatistics(String value) {
        set(8, value);
    }

    /**
     * Getter for <code>PARTITIONS.METADATA_STATISTICS</code>.
     */
    public String getMetadataStatistics() {
        // METADATA_STATISTICS at index 8 directly follows COLUMN_STATISTICS, as field8() and
        // field9() show.
        return (String) get(8);
    }

    /**
     * Setter for <code>PARTITIONS.COLUMN</code>.
     */
    public void setColumn(String value) {
        set(9, value);
    }

    /**
     * Getter for <code>PARTITIONS.COLUMN</code>.
     */
    public String getColumn() {
        // COLUMN at index 9 exists only in this record; getColumn() returns its text unchanged.
        return (String) get(9);
    }

    /**
     * Setter for <code>PARTITIONS.LOCATIONS</code>.
     */
    public void setLocations(String value) {
        set(10, value);
    }

    /**
     * Getter for <code>PARTITIONS.LOCATIONS</code>.
     */
    public String getLocations() {
        // LOCATIONS at index 10 is a single String slot, whatever number of locations its text may
        // describe.
        return (String) get(10);
    }

    /**
     * Setter for <code>PARTITIONS.PARTITION_VALUES</code>.
     */
    public void setPartitionValues(String value) {
        set(11, value);
    }

    /**
     * Getter for <code>PARTITIONS.PARTITION_VALUES</code>.
     */
    public String getPartitionValues() {
        // PARTITION_VALUES at index 11 is the last String before the Long column, which fixes
        // value12() as a String accessor.
        return (String) get(11);
    }

    /**
     * Setter for <code>PARTITIONS.LAST_MODIFIED_TIME</code>.
     */
    public void setLastModifiedTime(Long value) {
        set(12, value);
    }

    /**
     * Getter for <code>PARTITIONS.LAST_MODIFIED_TIME</code>.
     */
    public Long getLastModifiedTime() {
        // Returns a boxed Long at index 12, so an unset time yields null; unboxing it into a long
        // throws NullPointerException.
        return (Long) get(12);
    }

    /**
     * Setter for <code>PARTITIONS.ADDITIONAL_METADATA</code>.
     */
    public void setAdditionalMetadata(String value) {
        set(13, value);
    }

    /**
     * Getter for <code>PARTITIONS.ADDITIONAL_METADATA</code>.
     */
    public String getAdditionalMetadata() {
        // Index 13 is the final slot; the valid indexes for this record run from 0 to 13.
        return (String) get(13);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record5<String, String, String, String, String> key() {
        // The cast assumes a five-column String primary key on PARTITIONS; jOOQ uses it to find
        // the row when the record is stored, refreshed or deleted.
        return (Record5) super.key();
    }

    // -------------------------------------------------------------------------
    // Record14 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row14<String, String, String, String, String, String, String, String, String, String, String, String, Long, String> fieldsRow() {
        // Holds only while Partitions.PARTITIONS has exactly fourteen columns in getter order,
        // with the Long in thirteenth place.
        return (Row14) super.fieldsRow();
    }

    @Override
    public Row14<String, String, String, String, String, String, String, String, String, String, String, String, Long, String> valuesRow() {
        // Current values in the same order as fieldsRow(), usable in row value comparisons built
        // from this record.
        return (Row14) super.valuesRow();
    }

    @Override
    public Field<String> field1() {
        // The fieldN methods return columns of the shared unaliased Partitions.PARTITIONS, so
        // predicates built from them name the base table rather than an alias.
        return Partitions.PARTITIONS.STORAGE_PLUGIN;
    }

    @Override
    public Field<String> field2() {
        return Partitions.PARTITIONS.WORKSPACE;
    }

    @Override
    public Field<String> field3() {
        return Partitions.PARTITIONS.TABLE_NAME;
    }

    @Override
    public Field<String> field4() {
        return Partitions.PARTITIONS.METADATA_KEY;
    }

    @Override
    public Field<String> field5() {
        return Partitions.PARTITIONS.METADATA_IDENTIFIER;
    }

    @Override
    public Field<String> field6() {
        return Partitions.PARTITIONS.METADATA_TYPE;
    }

    @Override
    public Field<String> field7() {
        return Partitions.PARTITIONS.SCHEMA;
    }

    @Override
    public Field<String> field8() {
        return Partitions.PARTITIONS.COLUMN_STATISTICS;
    }

    @Override
    public Field<String> field9() {
        return Partitions.PARTITIONS.METADATA_STATISTICS;
    }

    @Override
    public Field<String> field10() {
        // field10() is COLUMN, the column that shifts every later index by one compared with the
        // files layout.
        return Partitions.PARTITIONS.COLUMN;
    }

    @Override
    public Field<String> field11() {
        return Partitions.PARTITIONS.LOCATIONS;
    }

    @Override
    public Field<String> field12() {
        return Partitions.PARTITIONS.PARTITION_VALUES;
    }

    @Override
    public Field<Long> field13() {
        // The sole Long column, lining up with index 12, component13() and value13(Long).
        return Partitions.PARTITIONS.LAST_MODIFIED_TIME;
    }

    @Override
    public Field<String> field14() {
        return Partitions.PARTITIONS.ADDITIONAL_METADATA;
    }

    @Override
    public String component1() {
        // componentN calls the same getter as valueN, so both read one slot; these methods let
        // Kotlin destructure the record.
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
        return getSchema();
    }

    @Override
    public String component8() {
        return getColumnStatistics();
    }

    @Override
    public String component9() {
        return getMetadataStatistics();
    }

    @Override
    public String component10() {
        return getColumn();
    }

    @Override
    public String component11() {
        return getLocations();
    }

    @Override
    public String component12() {
        return getPartitionValues();
    }

    @Override
    public Long component13() {
        // Destructuring yields null here, not 0, when the time is unset.
        return getLastModifiedTime();
    }

    @Override
    public String component14() {
        return getAdditionalMetadata();
    }

    @Override
    public String value1() {
        // value1() is the Record14 view of getStoragePlugin(); the two always agree because both
        // read index 0.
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
        return getSchema();
    }

    @Override
    public String value8() {
        return getColumnStatistics();
    }

    @Override
    public String value9() {
        return getMetadataStatistics();
    }

    @Override
    public String value10() {
        // value10() reads COLUMN at index 9, one less than the method number, as every valueN
        // does.
        return getColumn();
    }

    @Override
    public String value11() {
        return getLocations();
    }

    @Override
    public String value12() {
        return getPartitionValues();
    }

    @Override
    public Long value13() {
        return getLastModifiedTime();
    }

    @Override
    public String value14() {
        return getAdditionalMetadata();
    }

    @Override
    public PartitionsRecord value1(String value) {
        setStoragePlugin(value);
        // Returning this allows chaining, for example value1("a").value2("b"), each call writing
        // its own slot.
        return this;
    }

    @Override
    public PartitionsRecord value2(String value) {
        setWorkspace(value);
        return this;
    }

    @Override
    public PartitionsRecord value3(String value) {
        setTableName(value);
        return this;
    }

    @Override
    public PartitionsRecord value4(String value) {
        setMetadataKey(value);
        return this;
    }

    @Override
    public PartitionsRecord value5(String value) {
        setMetadataIdentifier(value);
        return this;
    }

    @Override
    public PartitionsRecord value6(String value) {
        setMetadataType(value);
        return this;
    }

    @Override
    public PartitionsRecord value7(String value) {
        setSchema(value);
        return this;
    }

    @Override
    public PartitionsRecord value8(String value) {
        setColumnStatistics(value);
        return this;
    }

    @Override
    public PartitionsRecord value9(String value) {
        setMetadataStatistics(value);
        return this;
    }

    @Override
    public PartitionsRecord value10(String value) {
        setColumn(value);
        // Writes index 9 through setColumn, so a chained value10 call and a direct setter call are
        // interchangeable.
        return this;
    }

    @Override
    public PartitionsRecord value11(String value) {
        setLocations(value);
        return this;
    }

    @Override
    public PartitionsRecord value12(String value) {
        setPartitionValues(value);
        return this;
    }

    @Override
    public PartitionsRecord value13(Long value) {
        // Accepts null, because the setter stores the boxed value as given; any NOT NULL rule is
        // left to the database.
        setLastModifiedTime(value);
        return this;
    }

    @Override
    public PartitionsRecord value14(String value) {
        setAdditionalMetadata(value);
        return this;
    }

    @Override
    public PartitionsRecord values(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, Long value13, String value14) {
        // Applies the arguments in column order through value1 to value14, so each goes through
        // the same setter as a single-field call and is marked changed as that call would be.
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
        value14(value14);
        // Returns the same instance so a bulk fill can chain into further calls.
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached PartitionsRecord
     */
    public PartitionsRecord() {
        // Binds the record to Partitions.PARTITIONS with every slot unset, to be filled through
        // setters or values().
        super(Partitions.PARTITIONS);
    }

    /**
     * Create a detached, initialised PartitionsRecord
     */
    public PartitionsRecord(String storagePlugin, String workspace, String tableName, String metadataKey, String metadataIdentifier, String metadataType, String schema, String columnStatistics, String metadataStatistics, String column, String locations, String partitionValues, Long lastModifiedTime, String additionalMetadata) {
        // The superclass call must run first so the slots exist before the set calls. The thirteen
        // String arguments are positional, so the compiler cannot catch two of them swapped, for
        // example schema and column.
        super(Partitions.PARTITIONS);

        set(0, storagePlugin);
        set(1, workspace);
        set(2, tableName);
        set(3, metadataKey);
        set(4, metadataIdentifier);
        set(5, metadataType);
        set(6, schema);
        set(7, columnStatistics);
        set(8, metadataStatistics);
        set(9, column);
        set(10, locations);
        set(11, partitionValues);
        set(12, lastModifiedTime);
        set(13, additionalMetadata);
    }
}
