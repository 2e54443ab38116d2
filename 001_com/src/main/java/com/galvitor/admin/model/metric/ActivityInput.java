/*
 * Request body for an activity query that bundles sort field, filters, columnar metrics, primary
 * and secondary constraints, sort direction and time range. Lombok @Data generates the accessors,
 * equals, hashCode and toString. Jackson skips unknown keys on input and writes properties in
 * alphabetical order.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.galvitor.admin.model.AbstractInputObject;
import com.galvitor.admin.model.ActivityFilter;
import com.galvitor.admin.model.Sort;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Data;

@ApiModel(description = "Activity input")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(alphabetic = true)
@Data
public class ActivityInput extends AbstractInputObject  {

    private List<ActivityQueryInput> queries;
    @JsonProperty("sortField")
    private Sort sortField;
    @JsonProperty("filters")
    private List<ActivityFilter> filters;
    @JsonProperty("columnarMetrics")
    private List<String> columnarMetrics;
    @JsonProperty("primaryConstraints")
    private List<Constraint> primaryConstraints;
    @JsonProperty("secondaryConstraint")
    private Constraint secondaryConstraint;
    @JsonProperty("isAscending")
    private Boolean isAscending;
    private TimeRange time;

    /**
     * Checks primary constraints in list order first and returns the first match, then the
     * secondary constraint, else an empty string, never null. Example: primary [{host,a},{host,b}]
     * with key host yields "a". A null key throws NullPointerException.
     */
    public String getConstraintValue(String key) {
        if (primaryConstraints != null && !primaryConstraints.isEmpty()) {
            for (Constraint constraint : primaryConstraints) {
                if (key.equals(constraint.getKey())) {
                    return constraint.getValue();
                }
            }
        }
        if (secondaryConstraint != null && key.equals(secondaryConstraint.getKey())) {
            return secondaryConstraint.getValue();
        }
        return "";
    }
}
