/*
 * Fetches full documents from a primary table for the rowkeys produced by an upstream stream.
 * Rowkeys are pulled in batches of up to BATCH_SIZE, and each batch is read with a single MultiGet
 * call. The returned documents are served one at a time before the next batch is pulled. The
 * constructor takes a reference on the shared table and closeDerived releases it. getQueryPlan
 * appends this stage's entry after those of its upstream stages.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.impl.MultiGet;
import com.galvitor.db.impl.OjaiQueryProperties;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.FieldPath;
import org.ojai.store.QueryCondition;

public class RowkeyLookup extends AbstractDocumentFilter {

  private final MultiGet multiGet;
  private static final String BATCH_SIZE_NAME = "ojai.mapr.driver.rowkey_lookup.batch_size";
  private static final String BATCH_SIZE_DEFAULT = "500";
  /**
   * Read once at class load from a system property, default 500; a non-numeric value fails class
   * initialization with NumberFormatException, and a value of 0 makes every hasNext return false.
   */
  private static final int BATCH_SIZE = Integer.parseInt(System.getProperty(BATCH_SIZE_NAME, BATCH_SIZE_DEFAULT));
  private final Iterator<ByteBuffer> idIter;
  /**
   * Reused for every batch; only the first batchSize entries belong to the current batch, and the
   * rest may be left over from an earlier one.
   */
  private final ByteBuffer[] batchId = new ByteBuffer[BATCH_SIZE];
  private int batchSize = 0;
  private List<Document> resultList = Collections.emptyList();
  /**
   * resultList starts empty, so the first hasNext fetches a batch whatever this starting value is.
   */
  private int resultIdx = BATCH_SIZE;
  private final SharedTable sharedTable;

  // These are needed only for getQueryPlan()
  private final String priTablePath;
  private final QueryCondition condition;
  private final FieldPath[] projList;

  public RowkeyLookup(DocumentStream upstreamStream, SharedTable sharedTable, QueryCondition queryCond, FieldPath ...fieldPaths) {

    super(upstreamStream);
    this.sharedTable = sharedTable;
    // Paired with the release in closeDerived.
    sharedTable.addRef();

    String[] fieldStrings;
    // A null projection passes null field names to MultiGet.
    if (fieldPaths == null) {
      fieldStrings = null;
    } else {
      fieldStrings = new String[fieldPaths.length];
      int nextIdx = 0;
      for (FieldPath fieldPath : fieldPaths) {
        fieldStrings[nextIdx] = fieldPath.toString();
        nextIdx++;
      }
    }

    BaseJsonTable jsonTable = sharedTable.get();

    // These are needed only to implement getQueryPlan()
    priTablePath = jsonTable.getPath().toString();
    condition = queryCond;
    projList = fieldPaths;

    this.multiGet = new MultiGet(jsonTable, queryCond, jsonTable.isExcludeId(), fieldStrings);

    // An IdByteBufferStream supplies its rowkey iterator directly; any other upstream has its
    // document iterator wrapped in IdBufferIterator.
    if (upstreamStream instanceof IdByteBufferStream) {
      // Pull rowkeys directly from the upstream stream
      IdByteBufferStream stream = (IdByteBufferStream) upstreamStream;
      this.idIter = stream.idBufferIterator();
    } else {
      this.idIter = new IdBufferIterator(super.iterator());
    }
  }

  private boolean hasNext() {
    if (resultIdx < resultList.size()) {
      return true;
    }

    // Fill a batch with rowkeys fetched from upstream
    batchSize = 0;
    // Stops at BATCH_SIZE rowkeys or at the upstream end; with the default 500 and 1200 upstream
    // rowkeys, batches hold 500, 500 and 200, and the next fill finds none and returns false.
    while (batchSize < BATCH_SIZE && idIter.hasNext()) {
      final ByteBuffer idBuffer = idIter.next();
      batchId[batchSize] = idBuffer;
      batchSize++;
    }

    if (batchSize == 0) {
      return false;
    }

    // Fetch the documents of the batch from the primary table
    resultList = multiGet.doGet(batchId, batchSize);
    resultIdx = 0;

    // A batch where no rowkey matched moves on to the next batch.
    return resultList.size() != 0 || hasNext();
  }

  private Document next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    // Valid because hasNext has just ensured resultIdx < resultList.size().
    return resultList.get(resultIdx++);
  }

  /**
   * Delegates to the outer methods, so every iterator returned shares one batch and one read
   * position.
   */
  private class ResultIterator implements Iterator<Document> {

    @Override
    public boolean hasNext() {
      return RowkeyLookup.this.hasNext();
    }

    @Override
    public Document next() {
      return RowkeyLookup.this.next();
    }
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    return new ResultIterator();
  }

  @Override
  protected void closeDerived() {
    sharedTable.release();
    super.closeDerived();
  }

  @Override
  public void getQueryPlan(List<Map<String, Object>> planList) {
    // A filter with no upstream adds nothing to the plan, not even its own entry.
    if (upstreamStream == null) {
      return;
    }

    // Recursively call upstream stream
    ((OjaiQueryProperties)upstreamStream).getQueryPlan(planList);

    // Entry shape: streamName plus a parameters map holding primaryTable, with projection and
    // condition added only when set.
    Map<String,Object> myMap = new HashMap<String,Object>();
    myMap.put("streamName", getClass().getSimpleName());

    Map<String,Object> valueMap = new HashMap<String,Object>();

    // primaryTable: <path>
    valueMap.put("primaryTable", priTablePath);

    // projection: [ list_of_projected_fields ]
    if (projList != null) {
      List<String> projectionList = new ArrayList<String>();
      for (FieldPath fp : projList) {
        projectionList.add(fp.toString());
      }
      valueMap.put("projection", projectionList);
    }

    // condition : <printed_condition>
    if (condition != null) {
      valueMap.put("condition", condition.toString());
    }

    myMap.put("parameters", valueMap);

    planList.add(myMap);
  }
}
