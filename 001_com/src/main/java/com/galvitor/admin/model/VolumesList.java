/*
 * Page of Volume items tied to the "query/execute/" path, with start offset, limit and total
 * passed on to ResourceList.
 */
package com.galvitor.admin.model;

import com.galvitor.admin.model.graphql.Volume;

import java.util.List;

public class VolumesList extends ResourceList<Volume> {
  public VolumesList(List<Volume> volumesList, long pageStart, int limit, long total) {
    super("query/execute/", volumesList, pageStart, limit, total);
  }
}
