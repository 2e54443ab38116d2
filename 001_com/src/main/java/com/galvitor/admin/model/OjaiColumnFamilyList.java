/*
 * Pairs a table name with a list of its column families, whatever the element type; Lombok's
 * @Getter exposes both.
 */
package com.galvitor.admin.model;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Getter;

/**
 * The column families of a JSON table.
 */
@ApiModel(description = "JSON table column families")
@Getter
public class OjaiColumnFamilyList<T> {
    private final String table;
    private final List<T> columnFamilies;

    public OjaiColumnFamilyList(String table, List<T> columnFamilies) {
        this.table = table;
        this.columnFamilies = columnFamilies;
    }
}
