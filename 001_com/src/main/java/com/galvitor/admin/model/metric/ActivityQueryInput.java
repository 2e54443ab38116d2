package com.galvitor.admin.model.metric;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * A query setting of an activity request: the aggregator of the baseline.
 */
@ApiModel(description = "Activity query input")
@Data
public class ActivityQueryInput {
    /**
     * Null when the request sets no aggregator.
     */
    private String aggregator;
}
