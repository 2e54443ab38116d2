package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Data;

/**
 * A group of a chart's queries: the queries whose groupId is this id are drawn together.
 */
@ApiModel(description = "Chart Group")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class ChartGroup {
    private String id;
    /**
     * The explicit name keeps the JSON key "displayName" if the field is renamed.
     */
    @JsonProperty("displayName")
    private String displayName;
}
