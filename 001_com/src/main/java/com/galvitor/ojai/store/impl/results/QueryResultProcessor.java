package com.galvitor.ojai.store.impl.results;

import org.apache.drill.exec.record.RecordBatchLoader;
import org.ojai.Document;

/** Turns the rows of a Drill record batch into documents: the first row after loading, then by number. */
public interface QueryResultProcessor {
  Document extractFirst(RecordBatchLoader loader);

  /**
   * rowNum is the row index within the batch last passed to extractFirst.
   */
  Document extractNext(int rowNum);
}
