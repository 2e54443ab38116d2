package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * What is known of one activity column: its error, the query that produced it, its largest value
 * and its series count.
 */
@ApiModel(description = "Activity column metadata")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class ActivityColumnMeta {
    private String error;
    private String query;
    /**
     * Boxed, so an unset value is left out of the JSON (NON_NULL) instead of being written as 0.
     */
    private Double maximum;
    private Integer count;
}
