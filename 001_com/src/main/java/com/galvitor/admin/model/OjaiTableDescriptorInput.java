package com.galvitor.admin.model;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * Table properties to change; a property left null keeps its value.
 */
@ApiModel(description = "JSON table properties to change")
@Data
public class OjaiTableDescriptorInput {
    /**
     * Boxed types so that null can stand for a property the request leaves out.
     */
    private Boolean autoSplit;
    private Boolean bulkLoad;
    private Long splitSize;
}
