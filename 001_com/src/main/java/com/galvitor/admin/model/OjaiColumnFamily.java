/*
 * A read-only view copied from a FamilyDescriptor at construction. Lombok's @Getter generates the
 * accessors through which the fields are serialised.
 */
package com.galvitor.admin.model;

import com.galvitor.db.FamilyDescriptor;

import io.swagger.annotations.ApiModel;

import lombok.Getter;

/**
 * A column family of a JSON table.
 */
@ApiModel(description = "JSON table column family")
@Getter
public class OjaiColumnFamily {
    private final String name;
    private final String fieldPath;
    private final long ttl;
    private final boolean inMemory;
    private final FamilyDescriptor.Compression compression;

    public OjaiColumnFamily(FamilyDescriptor familyDescriptor) {
        this.name = familyDescriptor.getName();
        // Kept as a path string so it serialises as plain text.
        this.fieldPath = familyDescriptor.getJsonFieldPath().asPathString();
        this.ttl = familyDescriptor.getTTL();
        this.inMemory = familyDescriptor.isInMemory();
        this.compression = familyDescriptor.getCompression();
    }
}
