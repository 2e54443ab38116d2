package com.galvitor.admin.model;

import com.galvitor.db.FamilyDescriptor;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * A column family to add or change: its name, the field path it holds (when added) and the
 * settings to set; a setting left null keeps its value.
 */
@ApiModel(description = "JSON table column family input")
@Data
public class OjaiColumnFamilyInput {
    private String name;
    private String fieldPath;
    /**
     * Boxed so a field missing from the JSON stays null and keeps the family's current value,
     * rather than reading as 0 or false.
     */
    private Long ttl;
    private Boolean inMemory;
    private FamilyDescriptor.Compression compression;
}
