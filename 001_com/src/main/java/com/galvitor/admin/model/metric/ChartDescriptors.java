/*
 * Wraps chart descriptor resources in a ResourceList whose path is the given path prefixed with
 * "metrics/", so "charts" becomes "metrics/charts".
 */
package com.galvitor.admin.model.metric;

import com.galvitor.admin.model.Resource;
import com.galvitor.admin.model.ResourceList;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(description = "Chart Resources")
public class ChartDescriptors<T extends Resource> extends ResourceList {
    public ChartDescriptors(String path, List resources) {
        super("metrics/" + path, resources);
    }
}
