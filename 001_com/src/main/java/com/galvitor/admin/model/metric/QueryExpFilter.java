/*
 * Has the same shape as ChartQueryExpFilter: an id plus a list of ChartQueryExpFilterTag. It is
 * made through the Builder or through the no-arg constructor and setters, and null parts are left
 * out of the JSON. It also carries the same Swagger description text as that class.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "Chart Query Expression Filter")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class QueryExpFilter {
    private String id;
    private List<ChartQueryExpFilterTag> tags;

    /**
     * The tag list is passed by reference, so the built filter and the builder share one list.
     */
    private QueryExpFilter(final Builder builder) {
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

    public QueryExpFilter() {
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

        public QueryExpFilter build() {
            return new QueryExpFilter(this);
        }
    }
}
