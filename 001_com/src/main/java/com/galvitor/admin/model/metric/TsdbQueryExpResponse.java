/*
 * JSON response model that pairs a query-expression request with its list of outputs; null members
 * are omitted when serialized.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "TSDB Metric Query Expression Response")
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class TsdbQueryExpResponse {
    private TsdbQueryExpRequest      query;
    private List<TsdbQueryExpOutput> outputs;

    public TsdbQueryExpRequest getQuery() { return query; }
    public List<TsdbQueryExpOutput> getOutputs() { return outputs; }

    /**
     * Both setters keep the references they are given, without copies.
     */
    public void setQuery(TsdbQueryExpRequest query) { this.query = query; }
    public void setOutputs(List<TsdbQueryExpOutput> outputs) { this.outputs = outputs; }

    // --------------------------------------------------------------------------------
    // To String
    // --------------------------------------------------------------------------------
    @Override
    public String toString() {
        // The query part prints through TsdbQueryExpRequest, which defines no toString, so it
        // appears in the default class-name-and-hash form.
        return "TsdbQueryExpResponse(" +
            "query="    + getQuery() +
            ", outputs="  + getOutputs() +
        ")";
    }
}
