package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * One series of a time-series "api/query" answer: metric, tags and the data points (timestamp to
 * value, both as text), or an error message in place of data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class TsdbDefaultResponse {
    private String metric;
    private Map<String, String> tags;
    private Map<String, String> dps;
    private String error;

    public String getMetric() {
        return metric;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public Map<String, String> getDps() {
        return dps;
    }

    public String getError() {
        return error;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public void setDps(Map<String, String> dps) {
        this.dps = dps;
    }

    public void setError(String error) {
        this.error = error;
    }
}
