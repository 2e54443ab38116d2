/*
 * Base for query result streams: closing cancels the query, the path is reported as direct with no
 * index, and subclasses supply the query plan and may override submitQuery, which does nothing
 * here.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.List;
import java.util.Map;

import org.ojai.DocumentListener;
import org.ojai.exceptions.OjaiException;

public abstract class QueryDocumentStream
    extends AbstractDocumentStream
    implements OjaiQueryProperties {
  /**
   * Subclasses may override to submit the query to the given listener.
   */
  protected void submitQuery(final DocumentListener docListener) { }

  @Override
  abstract public void getQueryPlan(List<Map<String, Object>> queryPlan);

  @Override
  protected void closeDerived() throws OjaiException {
    cancelQuery();
  }

  @Override
  public QueryPath getQueryPath() {
    return QueryPath.DIRECT;
  }

  @Override
  public String getIndexUsed() {
    return null;
  }
}
