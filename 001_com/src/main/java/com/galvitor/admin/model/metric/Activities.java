/*
 * Wraps a list of activity resources in a ResourceList whose path is the given path prefixed with
 * "metrics/", so "cpu" becomes "metrics/cpu".
 */
package com.galvitor.admin.model.metric;

import com.galvitor.admin.model.Resource;
import com.galvitor.admin.model.ResourceList;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "Activity resources")
public class Activities<T extends Resource> extends ResourceList {
    public Activities(String path, List resources) {
        super("metrics/" + path, resources);
    }
}
