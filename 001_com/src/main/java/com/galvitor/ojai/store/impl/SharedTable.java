package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.BaseJsonTable;

/** A table handle shared by a store and its open streams; the last release closes it. */
public class SharedTable extends SharedResource<BaseJsonTable> {
  public SharedTable(BaseJsonTable table) {
    super(table);
  }

  @Override
  protected void free(BaseJsonTable table) {
    // Runs when the last holder releases, so the table stays open while any store or stream holds
    // it.
    table.close();
  }
}
