/*
 * Holds one chart metric query as a mutable bean that Jackson fills and writes through its getters
 * and setters, and every null field is left out of the written JSON. Seven of its fields match
 * TsdbMetricQuery in name and type: aggregator, metric, rate, downsample, tags, filters and
 * percentiles. The other fields carry chart-side settings such as the display name, data type,
 * group id, explicit-tags flag and rate options.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Map;

@ApiModel(description = "Chart Metric Query")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartMetricQuery {
    @JsonProperty(value = "displayName")
    private String displayName;
    private String metric;
    private Boolean rate;
    private String aggregator;
    private String downsample;
    @JsonProperty(value = "dataType")
    private String dataType;
    @JsonProperty(value = "groupId")
    private String groupId;
    @JsonProperty(value = "explicitTags")
    private Boolean explicitTags;
    @JsonProperty(value = "rateOptions")
    private Map<String, String> rateOptions;
    private Map<String, String> tags;
    /**
     * Filters reuse ChartQueryExpFilterTag, whose Lombok equals compares all four of its fields.
     * Two tags with the same type, tagk, filter and groupBy therefore count as equal in contains
     * or set lookups.
     */
    private List<ChartQueryExpFilterTag> filters;
    private List<Float> percentiles;

    public String getDisplayName() {
        return displayName;
    }

    public String getMetric() {
        return metric;
    }

    public Boolean getRate() {
        return rate;
    }

    public String getAggregator() {
        return aggregator;
    }

    public String getDownsample() {
        return downsample;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGroupId() {
        return groupId;
    }

    public Boolean getExplicitTags() {
        return explicitTags;
    }

    public Map<String, String> getRateOptions() {
        return rateOptions;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setRate(Boolean rate) {
        this.rate = rate;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setDownsample(String downsample) {
        this.downsample = downsample;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setExplicitTags(Boolean explicitTags) {
        this.explicitTags = explicitTags;
    }

    public void setRateOptions(Map<String, String> rateOptions) {
        this.rateOptions = rateOptions;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    /**
     * The collection setters store the caller's list or map by reference, so later changes the
     * caller makes to it show up in this query.
     */
    public void setFilters(List<ChartQueryExpFilterTag> filters) {
        this.filters = filters;
    }

    public void setPercentiles(List<Float> percentiles) {
        this.percentiles = percentiles;
    }
}
