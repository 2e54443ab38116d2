/*
 * Holds the join settings of an expression: an operator string and two optional flags,
 * useQueryTags and includeAggTags. It is a mutable bean, and any flag left null is omitted from
 * the JSON instead of being sent as false.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Expression Join")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartQueryExpJoin {
    /**
     * The operator is a free string and is not checked here.
     */
    private String operator;
    @JsonProperty(value = "useQueryTags")
    private Boolean useQueryTags;
    @JsonProperty(value = "includeAggTags")
    private Boolean includeAggTags;

    public String getOperator() {
        return operator;
    }

    public Boolean getUseQueryTags() {
        return useQueryTags;
    }

    public Boolean getIncludeAggTags() {
        return includeAggTags;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setUseQueryTags(Boolean useQueryTags) {
        this.useQueryTags = useQueryTags;
    }

    public void setIncludeAggTags(Boolean includeAggTags) {
        this.includeAggTags = includeAggTags;
    }
}
