/*
 * A stream with no documents, reported as a direct query path that uses no index. It still keeps
 * the single-use rule: a second iterator() call, or one made after close, fails in checkState.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ojai.Document;

/** The result of a query that touches no part of the table. */
public class EmptyQueryStream extends AbstractDocumentStream implements OjaiQueryProperties {
  @Override
  public Iterator<Document> iterator() {
    checkState();
    isUsed = true;
    return Collections.emptyIterator();
  }

  @Override
  public QueryPath getQueryPath() {
    return QueryPath.DIRECT;
  }

  @Override
  public String getIndexUsed() {
    return null;
  }

  /**
   * The plan entry only names the stream, since there are no parameters to report.
   */
  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    Map<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", getClass().getSimpleName());
    planList.add(myMap);
  }
}
