/*
 * Describes one metric source in an expression query: an id, a filter string, the metric name, an
 * aggregator and a fill policy. Objects are made either with the fluent Builder, which copies its
 * values at build time, or with the public no-arg constructor and setters that Jackson can use to
 * read JSON. Null parts are omitted on output.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Expression Metric")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class ChartQueryExpMetric {
    private String id;
    /**
     * The filter is kept as a plain string rather than a ChartQueryExpFilter object, and it is not
     * validated here.
     */
    private String filter;
    private String metric;
    private String aggregator;
    @JsonProperty(value = "fillPolicy")
    private ChartQueryExpFillPolicy fillPolicy;

    /**
     * Each builder field is copied on its own, but the fill policy object itself is shared with
     * the builder. Later changes to that policy through its setters therefore show up in every
     * metric built with it.
     */
    private ChartQueryExpMetric(final Builder builder) {
        id = builder.id;
        filter = builder.filter;
        metric = builder.metric;
        aggregator = builder.aggregator;
        fillPolicy = builder.fillPolicy;
    }

    public String getId() {
        return id;
    }

    public String getFilter() {
        return filter;
    }

    public String getMetric() {
        return metric;
    }

    public String getAggregator() {
        return aggregator;
    }

    public ChartQueryExpFillPolicy getFillPolicy() {
        return fillPolicy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setFillPolicy(ChartQueryExpFillPolicy fillPolicy) {
        this.fillPolicy = fillPolicy;
    }

    public ChartQueryExpMetric() {
    }

    public static class Builder {
        private String id;
        private String filter;
        private String metric;
        private String aggregator;
        private ChartQueryExpFillPolicy fillPolicy;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder filter(String filter) {
            this.filter = filter;
            return this;
        }

        public Builder metric(String metric) {
            this.metric = metric;
            return this;
        }

        public Builder aggregator(String aggregator) {
            this.aggregator = aggregator;
            return this;
        }

        public Builder fillPolicy(ChartQueryExpFillPolicy fillPolicy) {
            this.fillPolicy = fillPolicy;
            return this;
        }

        public ChartQueryExpMetric build() {
            return new ChartQueryExpMetric(this);
        }
    }
}
