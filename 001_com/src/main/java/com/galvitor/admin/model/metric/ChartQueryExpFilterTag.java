/*
 * Describes one tag filter: its type, the tag key, the filter string and a groupBy flag. Lombok
 * generates equals, hashCode and toString over all four fields, so tags are compared by value.
 * Instances come from the Builder or from the no-arg constructor and setters.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel(description = "Chart Query Expression Filter Tag")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@EqualsAndHashCode
@ToString
public final class ChartQueryExpFilterTag {
    private String type;
    private String tagk;
    private String filter;
    @JsonProperty(value = "groupBy")
    private Boolean groupBy;

    private ChartQueryExpFilterTag(Builder builder) {
        type = builder.type;
        tagk = builder.tagk;
        filter = builder.filter;
        groupBy = builder.groupBy;
    }

    public String getType() {
        return type;
    }

    public String getTagk() {
        return tagk;
    }

    public String getFilter() {
        return filter;
    }

    public Boolean getGroupBy() {
        return groupBy;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTagk(String tagk) {
        this.tagk = tagk;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setGroupBy(Boolean groupBy) {
        this.groupBy = groupBy;
    }

    public ChartQueryExpFilterTag() {
    }

    public static class Builder {
        private String type;
        private String tagk;
        private String filter;
        private Boolean groupBy;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder tagk(String tagk) {
            this.tagk = tagk;
            return this;
        }

        public Builder filter(String filter) {
            this.filter = filter;
            return this;
        }

        public Builder groupBy(Boolean groupBy) {
            this.groupBy = groupBy;
            return this;
        }

        public ChartQueryExpFilterTag build() {
            return new ChartQueryExpFilterTag(this);
        }
    }
}
