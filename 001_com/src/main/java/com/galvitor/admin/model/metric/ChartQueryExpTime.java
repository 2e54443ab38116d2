/*
 * Carries the time settings of an expression query: start and end strings, an aggregator, an
 * optional downsampler and a rate flag. Instances come from the fluent Builder or from the no-arg
 * constructor with setters, and any null part is left out of the written JSON.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Chart Query Expression Time")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class ChartQueryExpTime {
    /**
     * Start and end stay as strings and are neither parsed nor compared here. Nothing stops an end
     * that comes before the start, or a missing start.
     */
    private String start;
    private String aggregator;
    private String end;
    /**
     * The downsampler is a nested object shared by reference with the builder that set it. If one
     * downsampler is given to several builders, every result holds that same object.
     */
    private ChartQueryExpDownsampler downsampler;
    private Boolean rate;

    private ChartQueryExpTime(Builder builder) {
        aggregator = builder.aggregator;
        start = builder.start;
        end = builder.end;
        downsampler = builder.downsampler;
        rate = builder.rate;
    }

    public String getStart() {
        return start;
    }

    public String getAggregator() {
        return aggregator;
    }

    public String getEnd() {
        return end;
    }

    public ChartQueryExpDownsampler getDownsampler() {
        return downsampler;
    }

    public Boolean getRate() {
        return rate;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setDownsampler(ChartQueryExpDownsampler downsampler) {
        this.downsampler = downsampler;
    }

    public void setRate(Boolean rate) {
        this.rate = rate;
    }

    public ChartQueryExpTime() {
    }

    public static class Builder {
        private String start;
        private String aggregator;
        private String end;
        private ChartQueryExpDownsampler downsampler;
        private Boolean rate;

        public Builder start(String start) {
            this.start = start;
            return this;
        }

        public Builder aggregator(String aggregator) {
            this.aggregator = aggregator;
            return this;
        }

        public Builder end(String end) {
            this.end = end;
            return this;
        }

        /**
         * The parameter is named downsample, but it sets the downsampler field.
         */
        public Builder downsampler(ChartQueryExpDownsampler downsample) {
            this.downsampler = downsample;
            return this;
        }

        public Builder rate(Boolean rate) {
            this.rate = rate;
            return this;
        }

        public ChartQueryExpTime build() {
            return new ChartQueryExpTime(this);
        }
    }
}
