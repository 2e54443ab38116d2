/*
 * Turns the literal values of an _id IN list into a stream of documents that carry only their _id,
 * or into encoded row keys through idBufferIterator. The constructor drops duplicates and fixes
 * the order. Only one iterator can be taken, because each marks the stream as used.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.IdCodec;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.OjaiQueryProperties;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.ojai.Document;
import org.ojai.Value;

/**
 * The _id values of an "_id IN (...)" query as documents holding only _id, each value once, in
 * ascending or descending order when the query sorts on _id.
 */
public class IdDocumentStream extends AbstractDocumentStream implements IdByteBufferStream, OjaiQueryProperties {
  private final List<Value> ids;

  public IdDocumentStream(OjaiConnection ojaiConnection, FieldInBundle fieldInBundle, IndexFieldDesc.Order order) {
    List<Value> distinct = new ArrayList<>();
    // Values that are equal under the index row-key comparator count as duplicates, so only the
    // first literal of each is kept.
    TreeSet<Value> seen = new TreeSet<>(IndexRowKeyEncoder.VALUE_COMPARATOR);
    for (LiteralExpression literal : fieldInBundle.values) {
      if (seen.add(literal)) {
        distinct.add(literal);
      }
    }
    // With no order given, the list keeps the IN-list order: for example, (3, 1, 3) becomes (3,
    // 1), while Asc gives (1, 3) and Desc gives (3, 1).
    if (order == IndexFieldDesc.Order.Asc) {
      distinct = new ArrayList<>(seen);
    } else if (order == IndexFieldDesc.Order.Desc) {
      distinct = new ArrayList<>(seen.descendingSet());
    }
    this.ids = distinct;
  }

  @Override
  public Iterator<ByteBuffer> idBufferIterator() {
    checkState();
    isUsed = true;
    List<ByteBuffer> keys = new ArrayList<>(ids.size());
    for (Value id : ids) {
      keys.add(IdCodec.encode(id));
    }
    return keys.iterator();
  }

  @Override
  public Iterator<Document> iterator() {
    checkState();
    isUsed = true;
    List<Document> docs = new ArrayList<>(ids.size());
    for (Value id : ids) {
      docs.add(MapRDBImpl.newDocument().setId(id));
    }
    return docs.iterator();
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
    Map<String, Object> myMap = new HashMap<String, Object>();
    myMap.put("streamName", getClass().getSimpleName());
    Map<String, Object> valueMap = new HashMap<String, Object>();
    // Reports only how many distinct ids there are, not the ids themselves.
    valueMap.put("ids", ids.size());
    myMap.put("parameters", valueMap);
    planList.add(myMap);
  }
}
