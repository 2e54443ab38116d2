package com.galvitor.admin.model;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * Sort order of a listing: the field to sort by and the direction.
 */
@ApiModel(description = "Sort field and direction")
@Data
public class Sort {
    private String field;
    private OrderBy order;

    /**
     * Requests name the direction by constant, so renaming one changes the accepted values.
     */
    public enum OrderBy {
        ASCENDING,
        DESCENDING
    }
}
