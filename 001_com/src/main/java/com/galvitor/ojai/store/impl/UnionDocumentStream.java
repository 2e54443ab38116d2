/*
 * Concatenates the documents of a sequence of streams that a factory makes one at a time, so at
 * most one of them is open at once. The factory signals the end by returning null. The query plan
 * is the concatenation of each part's plan, gathered by iterating over the factory.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.ojai.Document;
import org.ojai.DocumentStream;

/** Reads the factory's streams in turn, opening each when the one before is used up. */
public class UnionDocumentStream extends AbstractDocumentStream implements OjaiQueryProperties {
  private final DocumentStreamFactory streamFactory;
  private DocumentStream current;

  public UnionDocumentStream(DocumentStreamFactory streamFactory) {
    this.streamFactory = streamFactory;
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    isUsed = true;
    return new Iterator<Document>() {
      private Iterator<Document> it;

      @Override
      public boolean hasNext() {
        // A loop rather than an if, so empty streams are closed and skipped in turn; each new
        // stream is created only after the previous one is closed.
        while (it == null || !it.hasNext()) {
          if (current != null) {
            current.close();
            current = null;
          }
          current = streamFactory.create();
          if (current == null) {
            return false;
          }
          it = current.iterator();
        }
        return true;
      }

      @Override
      public Document next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return it.next();
      }
    };
  }

  @Override
  protected void closeDerived() {
    // Only the stream currently open needs closing here, because hasNext already closed each
    // finished stream.
    if (current != null) {
      current.close();
      current = null;
    }
  }

  @Override
  public QueryPath getQueryPath() {
    return QueryPath.DIRECT;
  }

  @Override
  public String getIndexUsed() {
    return null;
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    for (OjaiQueryProperties part : streamFactory) {
      part.getQueryPlan(planList);
    }
  }
}
