/*
 * Describes a downsampling step as three optional parts: an interval string, an aggregator name
 * and a fill policy. It is a mutable bean, and null parts are dropped when Jackson writes it.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Exp Downsampler")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartQueryExpDownsampler {
    private String interval;
    private String aggregator;
    /**
     * The fill policy is a nested ChartQueryExpFillPolicy, so it is written as a JSON object under
     * fillPolicy, not as a plain string.
     */
    @JsonProperty(value = "fillPolicy")
    private ChartQueryExpFillPolicy fillPolicy;

    public String getInterval() {
        return interval;
    }

    public String getAggregator() {
        return aggregator;
    }

    public ChartQueryExpFillPolicy getFillPolicy() {
        return fillPolicy;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setFillPolicy(ChartQueryExpFillPolicy fillPolicy) {
        this.fillPolicy = fillPolicy;
    }
}
