/*
 * Mutable JSON model for a TSDB metric request: start and end strings, a list of metric queries
 * and three optional flags. Nothing here parses or checks the time strings; they are carried as
 * given.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "TSDB Metric Request")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TsdbQueryRequest {
    private String              start;
    private String              end;
    private List<TsdbMetricQuery> queries;
    /**
     * The flags are Boolean wrappers rather than primitives, so each one can stay null. A null
     * flag is then dropped by NON_NULL, which keeps "unset" distinct from false.
     */
    private Boolean             noAnnotations;
    private Boolean             globalAnnotations;
    private Boolean             msResolution;

    public String getStart() { return start; }
    public String getEnd() { return end; }
    public List<TsdbMetricQuery> getQueries() { return queries; }
    public Boolean getNoAnnotations() { return noAnnotations; }
    public Boolean getGlobalAnnotations() { return globalAnnotations; }
    public Boolean getMsResolution() { return msResolution; }

    public void setStart(String start)                       { this.start = start; }
    public void setEnd(String end)                           { this.end = end; }
    /**
     * The setter stores the given reference; the queries list is not copied.
     */
    public void setQueries(List<TsdbMetricQuery> queries)       { this.queries = queries; }
    public void setNoAnnotations(Boolean noAnnotations)      { this.noAnnotations = noAnnotations; }
    public void setGlobalAnnotations(Boolean globalAnnotations) { this.globalAnnotations = globalAnnotations; }
    public void setMsResolution(Boolean msResolution)           { this.msResolution = msResolution; }
}
