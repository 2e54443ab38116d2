/*
 * Pairs a fill policy name with an optional numeric value in a mutable bean. When Jackson writes
 * it, a null value is left out entirely rather than written as null.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Expression Fill Policy")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartQueryExpFillPolicy {
    private String policy;
    private Double value;

    public String getPolicy() {
        return policy;
    }

    public Double getValue() {
        return value;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
