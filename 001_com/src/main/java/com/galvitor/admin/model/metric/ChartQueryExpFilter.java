/*
 * Names a group of tag filters with an id, made through the Builder or through the no-arg
 * constructor and setters, with null parts omitted on output.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "Chart Query Expression Filter")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class ChartQueryExpFilter {
    private String id;
    private List<ChartQueryExpFilterTag> tags;

    /**
     * The tag list is stored by reference, not copied. Any later edit to that list, whether by the
     * builder's caller or by anyone else holding it, shows up in this filter.
     */
    private ChartQueryExpFilter(final Builder builder) {
        id = builder.id;
        tags = builder.tags;
    }

    public String getId() {
        return id;
    }

    public List<ChartQueryExpFilterTag> getTags() {
        return tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTags(List<ChartQueryExpFilterTag> tags) {
        this.tags = tags;
    }

    public ChartQueryExpFilter() {
    }

    public static class Builder {
        private String id;
        private List<ChartQueryExpFilterTag> tags;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder tags(List<ChartQueryExpFilterTag> tags) {
            this.tags = tags;
            return this;
        }

        public ChartQueryExpFilter build() {
            return new ChartQueryExpFilter(this);
        }
    }
}
