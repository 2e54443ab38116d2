/*
 * A ResourceList page that also carries a column metadata map. The given path is appended to
 * metrics/activity, so "/top" gives "metrics/activity/top", and offset, limit and count pass to
 * the parent unchanged.
 */
package com.galvitor.admin.model;

import com.galvitor.admin.model.metric.ActivityColumnMeta;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

/**
 * One page of activities with the metadata of each column (error, query, maximum, count).
 */
@ApiModel(description = "Activity list")
public class ActivityList<T extends Resource> extends ResourceList<T> {
    @ApiModelProperty(value = "column metadata by column name", required = true)
    private final Map<String, ActivityColumnMeta> columns;

    public ActivityList(String path, List<T> resources, Map<String, ActivityColumnMeta> columns,
                        long offset, int limit, long count) {
        super("metrics/activity" + path, resources, offset, limit, count);
        this.columns = columns;
    }

    public Map<String, ActivityColumnMeta> getColumns() {
        return columns;
    }
}
