/*
 * Wraps an upstream document stream so that iteration starts a fixed number of documents in, and
 * adds its own plan entry after the upstream entries. The skipping is done eagerly inside
 * iterator(), on the iterator that the parent filter returns.
 */
package com.galvitor.ojai.store.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ojai.Document;
import org.ojai.DocumentStream;

/** Skips the first offset documents of the upstream stream. */
public class OffsetStream extends AbstractDocumentFilter {
  private final long offset;

  public OffsetStream(DocumentStream upstreamStream, long offset) {
    super(upstreamStream);
    this.offset = offset;
  }

  @Override
  public Iterator<Document> iterator() {
    Iterator<Document> it = super.iterator();
    // The loop stops early when upstream runs dry. For example, an offset of 5 over 3 documents
    // consumes all 3 and returns an exhausted iterator, while an offset of 0 or less skips
    // nothing.
    for (long skipped = 0; skipped < offset && it.hasNext(); skipped++) {
      it.next();
    }
    return it;
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    if (upstreamStream == null) {
      return;
    }
    ((com.galvitor.db.impl.OjaiQueryProperties) upstreamStream).getQueryPlan(planList);
    HashMap<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", getClass().getSimpleName());
    HashMap<String, Object> valueMap = new HashMap<String, Object>();
    valueMap.put("offset", offset);
    myMap.put("parameters", valueMap);
    planList.add(myMap);
  }
}
