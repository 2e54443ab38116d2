package com.galvitor.admin.model.metric;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galvitor.admin.model.SimpleResource;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The metric values of one value of the secondary constraint (a table, a volume...), by column.
 */
@ApiModel(description = "Activity")
@ToString
@Getter
@Setter
public class Activity<T> extends SimpleResource {
    private final String id;
    /**
     * Final, so Lombok makes no setter: the map is filled in place through getMetricMap(), keyed
     * by column.
     */
    private final Map<String, T> metricMap = new HashMap<>();
    /**
     * The column that sorting compares; set just before a sort.
     */
    @JsonIgnore
    private String sortField;

    public Activity(String id) {
        this.id = id;
    }

    /**
     * SimpleResource identity is the id given at construction.
     */
    @Override
    public Serializable getUniqueId() {
        return id;
    }
}
