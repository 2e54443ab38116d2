package com.galvitor.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * Keeps the activities whose value in {@code column} compares with {@code value} as
 * {@code filterOp} says.
 */
@ApiModel(description = "Activity column filter")
@Data
public class ActivityFilter {
    private String column;
    /**
     * The JSON key is filterOp, and its value must be one of the FilterOp names.
     */
    @JsonProperty("filterOp")
    private FilterOp filterOp;
    /**
     * A float, so a value sent with more precision is rounded to the nearest float.
     */
    private float value;

    public enum FilterOp {
        GREATER_THAN,
        LESS_THAN,
        GREATER_OR_EQUAL,
        LESS_OR_EQUAL
    }
}
