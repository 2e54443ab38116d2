/*
 * Holds one expression query result: an id, an alias, the data points, a metadata map for them and
 * a list of TsdbQueryExpOutputMeta entries. It is a plain mutable bean with no builder and is
 * filled through setters. Lombok's @ToString prints every field.
 */
package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Map;

import lombok.ToString;

@ApiModel(description = "TSDB Metric Query Expression Output")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@ToString
public final class TsdbQueryExpOutput {
    private String id;
    private String alias;
    /**
     * Each data point is a list of strings, so any numbers in it stay as text until the reader
     * parses them.
     */
    private List<List<String>> dps;
    private Map<String, String> dpsMeta;
    private List<TsdbQueryExpOutputMeta> meta;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public List<List<String>> getDps() {
        return dps;
    }

    public Map<String, String> getDpsMeta() {
        return dpsMeta;
    }

    public List<TsdbQueryExpOutputMeta> getMeta() {
        return meta;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDps(List<List<String>> dps) {
        this.dps = dps;
    }

    public void setDpsMeta(Map<String, String> dpsMeta) {
        this.dpsMeta = dpsMeta;
    }

    public void setMeta(List<TsdbQueryExpOutputMeta> meta) {
        this.meta = meta;
    }
}
