/*
 * Turns Drill record batches of a plain SQL result into documents. extractFirst builds one
 * extractor per column of the loaded batch and returns row 0, and extractNext reuses those
 * extractors for later row numbers. extractFirst must run again for each new batch, since the
 * extractors are built from that batch's columns.
 */
package com.galvitor.ojai.store.impl.results;

import com.google.common.base.Preconditions;
import com.galvitor.db.rowcol.DBDocumentImpl;
import com.galvitor.ojai.store.impl.ValueExtractor;
import com.galvitor.ojai.store.impl.ValueExtractors;

import java.util.ArrayList;
import java.util.List;

import org.apache.drill.exec.record.RecordBatchLoader;
import org.apache.drill.exec.record.VectorWrapper;
import org.ojai.Document;

/** Rows of a plain SQL result: each column becomes the field of its name. */
public class SqlResultProcessor implements QueryResultProcessor {
  private final boolean excludeId;
  private List<ValueExtractor> extractors;

  public SqlResultProcessor(boolean excludeId) {
    this.excludeId = excludeId;
  }

  @Override
  public Document extractFirst(RecordBatchLoader loader) {
    extractors = new ArrayList<>();
    for (VectorWrapper<?> wrapper : loader) {
      extractors.add(ValueExtractors.fromValueVector(wrapper.getValueVector(), excludeId));
    }
    return extractNext(0);
  }

  @Override
  public Document extractNext(int rowNum) {
    Preconditions.checkState(extractors != null, "extractFirst() must be called before calling extractNext().");
    // Each row gets a fresh document, and each extractor writes its column's value for that row
    // into it, in column order.
    DBDocumentImpl doc = new DBDocumentImpl();
    for (ValueExtractor extractor : extractors) {
      extractor.extract(doc, rowNum);
    }
    return doc;
  }
}
