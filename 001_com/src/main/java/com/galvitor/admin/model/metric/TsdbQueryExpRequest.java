/*
 * Mutable JSON model for a chart query-expression request: one time object plus lists of filters,
 * metrics, expressions and outputs. Null members are left out of serialized JSON. The class has no
 * toString override, so printing an instance gives the default Object text.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "TSDB Metric Query Expression")
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class TsdbQueryExpRequest {
    /**
     * The time is the only single-valued member. Each of the four lists below may be null, and a
     * null list is omitted from the JSON.
     */
    private ChartQueryExpTime            time;
    private List<ChartQueryExpFilter>     filters;
    private List<ChartQueryExpMetric>      metrics;
    private List<ChartQueryExpExpression> expressions;
    private List<ChartQueryExpOutput>     outputs;

    // --------------------------------------------------------------------------------
    // Getters
    // --------------------------------------------------------------------------------
    public ChartQueryExpTime getTime() { return time; }
    public List<ChartQueryExpFilter> getFilters() { return filters; }
    public List<ChartQueryExpMetric> getMetrics() { return metrics; }
    public List<ChartQueryExpExpression> getExpressions() { return expressions; }
    public List<ChartQueryExpOutput> getOutputs() { return outputs; }

    // --------------------------------------------------------------------------------
    // Setters
    // --------------------------------------------------------------------------------
    public void setTime(ChartQueryExpTime time) { this.time = time; }
    /**
     * Each setter stores the given list reference without copying it, so the request shares the
     * list with whoever set it.
     */
    public void setFilters(List<ChartQueryExpFilter> filters) { this.filters = filters; }
    public void setMetrics(List<ChartQueryExpMetric> metrics) { this.metrics = metrics; }
    public void setExpressions(List<ChartQueryExpExpression> expressions) { this.expressions = expressions; }
    public void setOutputs(List<ChartQueryExpOutput> outputs) { this.outputs = outputs; }
}
