/*
 * Holds one metric query made of an aggregator, a metric name, a rate flag, a downsample string, a
 * tag map, filter tags and percentiles. No public no-arg constructor is declared, so new instances
 * come only from Builder.build(), and the setters still allow changes afterwards. Lombok's
 * @ToString prints all seven fields, and null fields are omitted from JSON.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Map;

import lombok.ToString;

@ApiModel(description = "TSDB Metric Query")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@ToString
public final class TsdbMetricQuery {
    private String aggregator;
    private String metric;
    private Boolean rate;
    private String downsample;
    /**
     * Tags and filters are stored independently. Both can be set at once, and nothing here
     * reconciles them.
     */
    private Map<String, String> tags;
    private List<ChartQueryExpFilterTag> filters;
    /**
     * Percentiles are held as Float values, so an input such as 99.9 is stored as the nearest
     * float. The list keeps whatever order the caller gave.
     */
    private List<Float> percentiles;

    /**
     * Collections from the builder are assigned by reference. Two queries built from the same
     * builder therefore share its tags map, filters list and percentiles list.
     */
    private TsdbMetricQuery(final Builder builder) {
        aggregator = builder.aggregator;
        metric = builder.metric;
        rate = builder.rate;
        downsample = builder.downsample;
        tags = builder.tags;
        filters = builder.filters;
        percentiles = builder.percentiles;
    }

    public String getAggregator() {
        return aggregator;
    }

    public String getMetric() {
        return metric;
    }

    public Boolean getRate() {
        return rate;
    }

    public String getDownsample() {
        return downsample;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public List<ChartQueryExpFilterTag> getFilters() {
        return filters;
    }

    public List<Float> getPercentiles() {
        return percentiles;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setRate(Boolean rate) {
        this.rate = rate;
    }

    public void setDownsample(String downsample) {
        this.downsample = downsample;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public void setFilters(List<ChartQueryExpFilterTag> filters) {
        this.filters = filters;
    }

    public void setPercentiles(List<Float> percentiles) {
        this.percentiles = percentiles;
    }

    /**
     * Each builder method returns this so calls can chain. Fields left unset stay null and are
     * omitted when the query is written.
     */
    public static class Builder {
        private String aggregator;
        private String metric;
        private Boolean rate;
        private String downsample;
        private Map<String, String> tags;
        private List<ChartQueryExpFilterTag> filters;
        private List<Float> percentiles;

        public Builder aggregator(String aggregator) {
            this.aggregator = aggregator;
            return this;
        }

        public Builder metric(String metric) {
            this.metric = metric;
            return this;
        }

        public Builder rate(Boolean rate) {
            this.rate = rate;
            return this;
        }

        public Builder downsample(String downsample) {
            this.downsample = downsample;
            return this;
        }

        public Builder tags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder filters(List<ChartQueryExpFilterTag> filters) {
            this.filters = filters;
            return this;
        }

        public Builder percentiles(List<Float> percentiles) {
            this.percentiles = percentiles;
            return this;
        }

        public TsdbMetricQuery build() {
            return new TsdbMetricQuery(this);
        }
    }
}
