/*
 * Presents zero or one already-read document as a single-use stream. For the plan report, it
 * passes on the query path, index and projection that the caller gave.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ojai.Document;
import org.ojai.FieldPath;

/** A stream over a document already read (or none, for a null document), e.g. a lookup by _id. */
public class MaterializedDocumentStream extends AbstractDocumentStream implements OjaiQueryProperties {
  private final Document document;
  private final QueryPath queryPath;
  private final String indexUsed;
  /**
   * May be null, and then the plan leaves out the projection entry.
   */
  private final FieldPath[] projection;

  /**
   * Passes no projection, so the plan lists none.
   */
  public MaterializedDocumentStream(Document document, QueryPath queryPath, String indexUsed) {
    this(document, queryPath, indexUsed, null);
  }

  public MaterializedDocumentStream(Document document, QueryPath queryPath, String indexUsed, FieldPath[] projection) {
    this.document = document;
    this.queryPath = queryPath;
    this.indexUsed = indexUsed;
    this.projection = projection;
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    isUsed = true;
    // A null document gives an empty iterator rather than a null element.
    return document == null ? Collections.<Document>emptyIterator() : Collections.singletonList(document).iterator();
  }

  @Override
  public QueryPath getQueryPath() {
    return queryPath;
  }

  @Override
  public String getIndexUsed() {
    return indexUsed;
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    Map<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", getClass().getSimpleName());
    Map<String, Object> valueMap = new HashMap<String, Object>();
    // Counts the document as 0 or 1; when an index was used, its name goes under "table".
    valueMap.put("documents", document == null ? 0 : 1);
    if (indexUsed != null) {
      valueMap.put("table", indexUsed);
    }
    if (projection != null) {
      // Each field path is written with toString, in the order given.
      List<String> projectionList = new ArrayList<String>();
      for (FieldPath fp : projection) {
        projectionList.add(fp.toString());
      }
      valueMap.put("projection", projectionList);
    }
    myMap.put("parameters", valueMap);
    planList.add(myMap);
  }
}
