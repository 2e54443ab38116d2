/*
 * Copies a table's path and its auto-split, bulk-load and split-size settings out of a
 * TableDescriptor into a read-only value for the admin API.
 */
package com.galvitor.admin.model;

import com.galvitor.db.TableDescriptor;

import io.swagger.annotations.ApiModel;

import lombok.Getter;

/**
 * The properties of a JSON table.
 */
@ApiModel(description = "JSON table properties")
@Getter
public class OjaiTableDescriptor {
    private final String table;
    private final boolean autoSplit;
    private final boolean bulkLoad;
    private final long splitSize;

    /**
     * Reads the three settings once, so later changes to the descriptor do not show here.
     */
    public OjaiTableDescriptor(String table, TableDescriptor tableDescriptor) {
        this.table = table;
        this.autoSplit = tableDescriptor.isAutoSplit();
        this.bulkLoad = tableDescriptor.isBulkLoad();
        this.splitSize = tableDescriptor.getSplitSize();
    }
}
