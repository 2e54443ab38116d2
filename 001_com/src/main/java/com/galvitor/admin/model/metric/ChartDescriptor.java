/*
 * Describes a chart through boxed Boolean display flags, a timezone, metric queries, y-axis, chart
 * groups, and the query-expression parts for time, filters, metrics, expressions and outputs.
 * Lombok generates getters, setters and a toString that lists only this class's fields, not those
 * of SimpleResource. NON_NULL makes Jackson omit every unset field, so only configured options
 * appear in the output.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galvitor.admin.model.SimpleResource;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ApiModel(description = "Chart Descriptor")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@ToString
@Getter
@Setter
public class ChartDescriptor extends SimpleResource {
    @JsonProperty("displayName")
    private String displayName;
    private String id;
    private String description;
    private String constraints;
    @JsonProperty("noAnnotations")
    private Boolean noAnnotations;
    @JsonProperty("globalAnnotations")
    private Boolean globalAnnotations;
    @JsonProperty("msResolution")
    private Boolean msResolution;
    @JsonProperty("showSummary")
    private Boolean showSummary;
    @JsonProperty("showStats")
    private Boolean showStats;
    @JsonProperty("showQuery")
    private Boolean showQuery;
    private Boolean delete;
    private String timezone;
    @JsonProperty("useCalendar")
    private Boolean useCalendar;
    @JsonProperty("showTSUIDs")
    private Boolean showTSUIDs;
    private List<ChartMetricQuery> queries;
    /**
     * The Java field is chartYAxis but the JSON key is "yaxis", so renaming the annotation changes
     * the wire format.
     */
    @JsonProperty("yaxis")
    private ChartYAxis chartYAxis;
    @JsonProperty("chartGroups")
    private List<ChartGroup> chartGroups;
    private ChartQueryExpTime time;
    /**
     * filters is a single ChartQueryExpFilterTag, while expFilter is a list of ChartQueryExpFilter
     * under its own key.
     */
    private ChartQueryExpFilterTag filters;
    @JsonProperty("expFilter")
    private List<ChartQueryExpFilter> expFilter;
    private List<ChartQueryExpMetric> metrics;
    private List<ChartQueryExpExpression> expressions;
    private List<ChartQueryExpOutput> outputs;
}
