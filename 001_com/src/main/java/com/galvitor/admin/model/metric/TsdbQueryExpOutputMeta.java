/*
 * Mutable JSON model for one output of a TSDB query expression: an int index, a string-to-string
 * tag map and two string lists, one of aggregated tags and one of metrics. Jackson's NON_NULL rule
 * drops null map and list fields from serialized JSON.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Map;

@ApiModel(description = "TSDB Metric Query Expression Output")
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class TsdbQueryExpOutputMeta {
    /**
     * Because the index is a primitive, NON_NULL never omits it, and an index that was never set
     * serializes as 0.
     */
    private int index;
    private Map<String, String> commonTags;
    private List<String> aggregatedTags;
    private List<String> metrics;
    
    // --------------------------------------------------------------------------------
    // Getters
    // --------------------------------------------------------------------------------
    public int getIndex() { return index; }
    public Map <String, String> getCommonTags() { return commonTags; }
    public List<String> getAggregatedTags() { return aggregatedTags; }
    public List<String> getMetrics() { return metrics; }
    
    // --------------------------------------------------------------------------------
    // Setters
    // --------------------------------------------------------------------------------
    public void setIndex(int index)                            { this.index = index; }
    /**
     * Each setter stores the caller's map or list reference without copying it, so later changes
     * made by the caller show through the getters.
     */
    public void setCommonTags(Map <String, String> commonTags)      { this.commonTags = commonTags; }
    public void setAggregatedTags(List<String> aggregatedTags) { this.aggregatedTags = aggregatedTags; }
    public void setMetrics(List<String> metrics)               { this.metrics = metrics; }

    // --------------------------------------------------------------------------------
    // To String
    // --------------------------------------------------------------------------------
    @Override
    public String toString() {
        // Built from the getters, so null fields print as the text null, for example index=0,
        // commonTags=null.
        return "TsdbQueryExpOutputMeta(" +
            "index="          + getIndex() +
            ", commonTags="   + getCommonTags() +
            ", aggregatedTags=" + getAggregatedTags() +
            ", metrics="     + getMetrics() +
        ")";
    }
}
