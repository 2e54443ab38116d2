/*
 * Describes one filter as a field name, an operation and a value, read from JSON by Jackson.
 * Subclasses apply it to a resource list by value type, while this base accept always returns a
 * new empty list.
 */
package com.galvitor.admin.model.filter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galvitor.admin.model.SimpleResource;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(description = "SimpleResource filter")
public class Filter<T extends SimpleResource> {

    public enum FilterOp {
        EQUALS("EQUALS"),
        GREATER_THAN("GREATER_THAN"),
        LESS_THAN("LESS_THAN"),
        GREATER_OR_EQUAL("GREATER_OR_EQUAL"),
        LESS_OR_EQUAL("LESS_OR_EQUAL"),
        STRING_CONTAINS("CONTAINS"),
        STRING_START_WITH("START_WITH"),
        STRING_END_WITH("END_WITH");

        private String type;

        FilterOp(String type) {
            // Stored upper-cased so that forValue can compare it with its upper-cased input.
            this.type = type.toUpperCase();
        }

        @JsonCreator
        public static FilterOp forValue(String text) {
            // Matching ignores case, so "contains" yields STRING_CONTAINS, and text that matches
            // no operation returns null rather than throwing.
            for (FilterOp op : FilterOp.values()) {
                if (op.type.equals(text.toUpperCase())) {
                    return op;
                }
            }
            return null;
        }

        public String getType() {
            return type;
        }
    }

    private String objectField;

    @JsonProperty("filterOp")
    private FilterOp filterOp;

    private Object filterValue;

    public List<T> accept(List<T> resourceList) {
        return new ArrayList<>();
    }
}
