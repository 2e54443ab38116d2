// Stand-in for the platform's document database client (see README): a handle on a JSON table (or on an
// index table); reads and writes go to the table's shared store, conditions are evaluated on documents.
package com.galvitor.db.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.galvitor.db.FamilyDescriptor;
import com.galvitor.db.MetaTable;
import com.galvitor.db.Table;
import com.galvitor.db.TableDescriptor;
import com.galvitor.db.TabletInfo;
import com.galvitor.db.exceptions.TableClosedException;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.impl.scan.ScanStatsImpl;
import com.galvitor.db.ojai.DBDocumentBuilder;
import com.galvitor.db.rowcol.DBDocumentImpl;
import com.galvitor.db.scan.ScanRange;
import com.galvitor.db.scan.ScanStats;
import com.galvitor.fs.proto.Dbserver;
import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.base.DocumentStreamBase;
import org.ojai.json.impl.JsonValueBuilder;
import org.ojai.store.DocumentMutation;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.QueryResult;
import org.ojai.store.exceptions.DocumentExistsException;
import org.ojai.store.exceptions.DocumentNotFoundException;
import org.ojai.store.exceptions.StoreException;
import org.ojai.util.DocumentReaderWithProjection;
import org.ojai.util.Documents;
import org.ojai.util.FieldProjector;
import org.ojai.util.Fields;

/**
 * Serves the table operations from a shared TableStore. Reads fetch by _id or walk store().scan(),
 * keep the documents that ConditionImpl.evaluate accepts and return projected copies of them.
 * Writes copy the given document, set its _id and put it while holding the store's monitor; insert
 * needs the _id absent, replace needs it present, and upsert takes either. The check-and-* methods
 * hold that monitor while they test the condition, then call update or write, which lock it again
 * reentrantly. Most calls pass through store(), which throws once close() has run, but getName and
 * getPath read the path directly.
 */
public abstract class BaseJsonTable implements Table {
  protected final TableStore store;
  private boolean closed;
  private boolean excludeId;
  private Long trackingFrom;

  protected BaseJsonTable(TableStore store) {
    this.store = store;
  }

  private TableStore store() {
    if (closed) {
      throw new TableClosedException("Table " + store.path + " is closed");
    }
    return store;
  }

  @Override
  public BaseJsonTable setOption(TableOption option, boolean value) {
    if (option == TableOption.EXCLUDEID) {
      excludeId = value;
    }
    return this;
  }

  public boolean isExcludeId() {
    return excludeId;
  }

  @Override
  public String getName() {
    return store.path;
  }

  @Override
  public Path getPath() {
    return new Path(store.path);
  }

  public String getFidStr() {
    return store().getFid();
  }

  public boolean isIndex() {
    return false;
  }

  /** The index this table holds; null for a primary table. */
  public IndexDesc getIndexInfo() {
    return null;
  }

  @Override
  public TableDescriptor getTableDescriptor() {
    return store().readDescriptor();
  }

  /** Column-family id (its position in the descriptor, 0 for the default family) to the family's field path. */
  public Map<Integer, FieldPath> idToCFNameMap() {
    Map<Integer, FieldPath> map = new HashMap<>();
    List<FamilyDescriptor> families = getTableDescriptor().getFamilies();
    for (int i = 0; i < families.size(); i++) {
      map.put(i, families.get(i).getJsonFieldPath());
    }
    return map;
  }

  /** Field path of each column family to the family's id, in path order. */
  public Map<FieldPath, Integer> sortedByPath() {
    Map<FieldPath, Integer> map = new TreeMap<>();
    for (Map.Entry<Integer, FieldPath> e : idToCFNameMap().entrySet()) {
      map.put(e.getValue(), e.getKey());
    }
    return map;
  }

  // ---- reads

  /** A copy of the document with only the given fields (all when none), and _id unless excluded. */
  Document project(Document doc, FieldPath[] fields) {
    Document out;
    if (fields == null || fields.length == 0) {
      out = DBDocumentImpl.copyOf(doc);
    } else {
      DBDocumentBuilder builder = new DBDocumentBuilder();
      Documents.writeReaderToBuilder(new DocumentReaderWithProjection(doc.asReader(), new FieldProjector(fields)), builder);
      out = builder.getDocument();
    }
    if (excludeId) {
      out.delete("_id");
    } else {
      out.setId(doc.getId());
    }
    return out;
  }

  private static boolean matches(QueryCondition condition, Document doc) {
    return condition == null || ((ConditionImpl) condition).evaluate(doc);
  }

  private Document findOne(Value _id, QueryCondition condition, FieldPath[] fields) {
    Document doc = store().get(_id);
    if (doc == null || !matches(condition, doc)) {
      return null;
    }
    return project(doc, fields);
  }

  @Override
  public Document findById(String _id) {
    return findOne(JsonValueBuilder.initFrom(_id), null, null);
  }

  @Override
  public Document findById(String _id, FieldPath... fieldPaths) {
    return findOne(JsonValueBuilder.initFrom(_id), null, fieldPaths);
  }

  @Override
  public Document findById(String _id, QueryCondition condition) {
    return findOne(JsonValueBuilder.initFrom(_id), condition, null);
  }

  @Override
  public Document findById(String _id, QueryCondition condition, FieldPath... fieldPaths) {
    return findOne(JsonValueBuilder.initFrom(_id), condition, fieldPaths);
  }

  @Override
  public Document findById(String _id, QueryCondition condition, String... fieldPaths) {
    return findOne(JsonValueBuilder.initFrom(_id), condition, Fields.toFieldPathArray(fieldPaths));
  }

  @Override
  public Document findById(String _id, String... fieldPaths) {
    return findOne(JsonValueBuilder.initFrom(_id), null, Fields.toFieldPathArray(fieldPaths));
  }

  @Override
  public Document findById(Value _id) {
    return findOne(_id, null, null);
  }

  @Override
  public Document findById(Value _id, FieldPath... fieldPaths) {
    return findOne(_id, null, fieldPaths);
  }

  @Override
  public Document findById(Value _id, QueryCondition condition) {
    return findOne(_id, condition, null);
  }

  @Override
  public Document findById(Value _id, QueryCondition condition, FieldPath... fieldPaths) {
    return findOne(_id, condition, fieldPaths);
  }

  @Override
  public Document findById(Value _id, QueryCondition condition, String... fieldPaths) {
    return findOne(_id, condition, Fields.toFieldPathArray(fieldPaths));
  }

  @Override
  public Document findById(Value _id, String... fieldPaths) {
    return findOne(_id, null, Fields.toFieldPathArray(fieldPaths));
  }

  /** The documents that match, in _id order; the stream reads a snapshot taken when it is made. */
  private DocumentStream scan(QueryCondition condition, FieldPath[] fields) {
    List<Document> result = new ArrayList<>();
    for (Document doc : store().scan()) {
      if (matches(condition, doc)) {
        result.add(project(doc, fields));
      }
    }
    return new ScanStream(result, isIndex() ? getIndexInfo().getIndexName() : getName());
  }

  @Override
  public DocumentStream find() {
    return scan(null, null);
  }

  @Override
  public DocumentStream find(FieldPath... fieldPaths) {
    return scan(null, fieldPaths);
  }

  @Override
  public DocumentStream find(String... fieldPaths) {
    return scan(null, Fields.toFieldPathArray(fieldPaths));
  }

  @Override
  public DocumentStream find(QueryCondition condition) {
    return scan(condition, null);
  }

  @Override
  public DocumentStream find(QueryCondition condition, FieldPath... fieldPaths) {
    return scan(condition, fieldPaths);
  }

  @Override
  public DocumentStream find(QueryCondition condition, String... fieldPaths) {
    return scan(condition, Fields.toFieldPathArray(fieldPaths));
  }

  /** Queries (projection, order, limit) are run by the OJAI layer over find(condition); the table takes none. */
  @Override
  public QueryResult find(Query query) {
    throw new UnsupportedOperationException("A table answers conditions; run queries through an OJAI connection");
  }

  @Override
  public DocumentStream findQuery(Query query) {
    throw new UnsupportedOperationException("A table answers conditions; run queries through an OJAI connection");
  }

  @Override
  public DocumentStream findQuery(String query) {
    throw new UnsupportedOperationException("A table answers conditions; run queries through an OJAI connection");
  }

  // ---- writes

  private enum Mode { INSERT, REPLACE, UPSERT }

  private void write(Mode mode, Value _id, Document document) {
    if (_id == null) {
      throw new IllegalArgumentException("The document has no _id");
    }
    TableStore s = store();
    synchronized (s) {
      Document old = s.get(_id);
      if (mode == Mode.INSERT && old != null) {
        throw new DocumentExistsException("A document with _id " + _id.asJsonString() + " exists");
      }
      if (mode == Mode.REPLACE && old == null) {
        throw new DocumentNotFoundException("No document with _id " + _id.asJsonString());
      }
      Document doc = DBDocumentImpl.copyOf(document);
      doc.setId(_id);
      s.put(doc);
    }
  }

  private static Value idOf(Document doc, FieldPath idField) {
    Value id = doc.getValue(idField);
    if (id == null) {
      throw new IllegalArgumentException("The document has no field " + idField);
    }
    return id;
  }

  @Override
  public void insert(Document document) {
    write(Mode.INSERT, document.getId(), document);
  }

  @Override
  public void insert(String _id, Document document) {
    write(Mode.INSERT, JsonValueBuilder.initFrom(_id), document);
  }

  @Override
  public void insert(Value _id, Document document) {
    write(Mode.INSERT, _id, document);
  }

  @Override
  public void insert(Document document, FieldPath fieldPath) {
    write(Mode.INSERT, idOf(document, fieldPath), document);
  }

  @Override
  public void insert(Document document, String fieldAsKey) {
    insert(document, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void insert(DocumentStream stream) {
    for (Document doc : stream) {
      insert(doc);
    }
  }

  @Override
  public void insert(DocumentStream stream, FieldPath fieldPath) {
    for (Document doc : stream) {
      insert(doc, fieldPath);
    }
  }

  @Override
  public void insert(DocumentStream stream, String fieldAsKey) {
    insert(stream, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void insertOrReplace(Document document) {
    write(Mode.UPSERT, document.getId(), document);
  }

  @Override
  public void insertOrReplace(String _id, Document document) {
    write(Mode.UPSERT, JsonValueBuilder.initFrom(_id), document);
  }

  @Override
  public void insertOrReplace(Value _id, Document document) {
    write(Mode.UPSERT, _id, document);
  }

  @Override
  public void insertOrReplace(Document document, FieldPath fieldPath) {
    write(Mode.UPSERT, idOf(document, fieldPath), document);
  }

  @Override
  public void insertOrReplace(Document document, String fieldAsKey) {
    insertOrReplace(document, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void insertOrReplace(DocumentStream stream) {
    for (Document doc : stream) {
      insertOrReplace(doc);
    }
  }

  @Override
  public void insertOrReplace(DocumentStream stream, FieldPath fieldPath) {
    for (Document doc : stream) {
      insertOrReplace(doc, fieldPath);
    }
  }

  @Override
  public void insertOrReplace(DocumentStream stream, String fieldAsKey) {
    insertOrReplace(stream, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void replace(Document document) {
    write(Mode.REPLACE, document.getId(), document);
  }

  @Override
  public void replace(String _id, Document document) {
    write(Mode.REPLACE, JsonValueBuilder.initFrom(_id), document);
  }

  @Override
  public void replace(Value _id, Document document) {
    write(Mode.REPLACE, _id, document);
  }

  @Override
  public void replace(Document document, FieldPath fieldPath) {
    write(Mode.REPLACE, idOf(document, fieldPath), document);
  }

  @Override
  public void replace(Document document, String fieldAsKey) {
    replace(document, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void replace(DocumentStream stream) {
    for (Document doc : stream) {
      replace(doc);
    }
  }

  @Override
  public void replace(DocumentStream stream, FieldPath fieldPath) {
    for (Document doc : stream) {
      replace(doc, fieldPath);
    }
  }

  @Override
  public void replace(DocumentStream stream, String fieldAsKey) {
    replace(stream, FieldPath.parseFrom(fieldAsKey));
  }

  /** Applies the mutation; a missing document is created from it. */
  @Override
  public void update(Value _id, DocumentMutation mutation) {
    TableStore s = store();
    synchronized (s) {
      Document old = s.get(_id);
      Document doc = old == null ? new DBDocumentImpl() : DBDocumentImpl.copyOf(old);
      ((MutationImpl) mutation).applyTo(doc);
      doc.setId(_id);
      s.put(doc);
    }
  }

  @Override
  public void update(String _id, DocumentMutation mutation) {
    update(JsonValueBuilder.initFrom(_id), mutation);
  }

  @Override
  public void delete(Value _id) {
    store().remove(_id);
  }

  @Override
  public void delete(String _id) {
    delete(JsonValueBuilder.initFrom(_id));
  }

  @Override
  public void delete(Document document) {
    delete(document.getId());
  }

  @Override
  public void delete(Document document, FieldPath fieldPath) {
    delete(idOf(document, fieldPath));
  }

  @Override
  public void delete(Document document, String fieldAsKey) {
    delete(document, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public void delete(DocumentStream stream) {
    for (Document doc : stream) {
      delete(doc);
    }
  }

  @Override
  public void delete(DocumentStream stream, FieldPath fieldPath) {
    for (Document doc : stream) {
      delete(doc, fieldPath);
    }
  }

  @Override
  public void delete(DocumentStream stream, String fieldAsKey) {
    delete(stream, FieldPath.parseFrom(fieldAsKey));
  }

  @Override
  public boolean checkAndDelete(Value _id, QueryCondition condition) {
    TableStore s = store();
    synchronized (s) {
      Document old = s.get(_id);
      if (old == null || !matches(condition, old)) {
        return false;
      }
      s.remove(_id);
      return true;
    }
  }

  @Override
  public boolean checkAndDelete(String _id, QueryCondition condition) {
    return checkAndDelete(JsonValueBuilder.initFrom(_id), condition);
  }

  @Override
  public boolean checkAndMutate(Value _id, QueryCondition condition, DocumentMutation mutation) {
    TableStore s = store();
    synchronized (s) {
      Document old = s.get(_id);
      if (old == null || !matches(condition, old)) {
        return false;
      }
      update(_id, mutation);
      return true;
    }
  }

  @Override
  public boolean checkAndMutate(String _id, QueryCondition condition, DocumentMutation mutation) {
    return checkAndMutate(JsonValueBuilder.initFrom(_id), condition, mutation);
  }

  @Override
  public boolean checkAndReplace(Value _id, QueryCondition condition, Document document) {
    TableStore s = store();
    synchronized (s) {
      Document old = s.get(_id);
      if (old == null || !matches(condition, old)) {
        return false;
      }
      write(Mode.REPLACE, _id, document);
      return true;
    }
  }

  @Override
  public boolean checkAndReplace(String _id, QueryCondition condition, Document document) {
    return checkAndReplace(JsonValueBuilder.initFrom(_id), condition, document);
  }

  @Override
  public void increment(String _id, String field, byte inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, short inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, int inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, long inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, float inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, double inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(String _id, String field, BigDecimal inc) {
    update(JsonValueBuilder.initFrom(_id), new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, byte inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, short inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, int inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, long inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, float inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, double inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  @Override
  public void increment(Value _id, String field, BigDecimal inc) {
    update(_id, new MutationImpl().increment(field, inc));
  }

  // ---- tracking, metadata, life cycle

  @Override
  public void beginTrackingWrites() {
    trackingFrom = store().getWriteSeq();
  }

  @Override
  public void beginTrackingWrites(String previousWritesContext) {
    CommitContextHelper.DecodeCommitContext(previousWritesContext);
    beginTrackingWrites();
  }

  /** The context names the table and its write count; writes are visible at once, so waiting on it ends at once. */
  @Override
  public String endTrackingWrites() {
    if (trackingFrom == null) {
      throw new IllegalStateException("beginTrackingWrites() was not called");
    }
    trackingFrom = null;
    return CommitContextHelper.encode(Dbserver.CommitContext.newBuilder()
        .setSeq(store().getWriteSeq()).setTablePath(store.path).build());
  }

  @Override
  public void clearTrackedWrites() {
    trackingFrom = null;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  /** Writes go to the file as they are made, so there is nothing left to flush. */
  @Override
  public void flush() {
    store();
  }

  @Override
  public void close() {
    closed = true;
  }

  /** The stand-in keeps one tablet, covering the whole key range. */
  @Override
  public TabletInfo[] getTabletInfos() {
    store();
    return new TabletInfo[] {new TabletInfo() {
      @Override
      public QueryCondition getCondition() {
        return ConditionImpl.QUERY_COND_TRUE;
      }

      @Override
      public String[] getLocations() {
        return new String[] {"localhost"};
      }
    }};
  }

  @Override
  public MetaTable getMetaTable() {
    store();
    return new MetaTable() {
      private final ScanRange range = new ScanRange() {
        @Override
        public QueryCondition getCondition() {
          return ConditionImpl.QUERY_COND_TRUE;
        }

        @Override
        public String[] getLocations() {
          return new String[] {"localhost"};
        }
      };

      @Override
      public List<ScanRange> getScanRanges() {
        return Collections.singletonList(range);
      }

      @Override
      public List<ScanRange> getScanRanges(QueryCondition condition) {
        return Collections.singletonList(range);
      }

      @Override
      public ScanStats getScanStats() {
        return new ScanStatsImpl(store().count(), 1, 1);
      }

      /** Counts the rows the condition selects. */
      @Override
      public ScanStats getScanStats(QueryCondition condition) {
        long rows = 0;
        for (Document doc : store().scan()) {
          if (matches(condition, doc)) {
            rows++;
          }
        }
        return new ScanStatsImpl(rows, 1, 1);
      }

      @Override
      public void close() {
      }
    };
  }

  /** A finished scan; it reports a direct read of this table for query plans. */
  static final class ScanStream extends DocumentStreamBase implements OjaiQueryProperties {
    private final List<Document> docs;
    private final String tableName;

    ScanStream(List<Document> docs, String tableName) {
      this.docs = docs;
      this.tableName = tableName;
    }

    @Override
    protected Iterator<Document> iteratorDerived() {
      return docs.iterator();
    }

    @Override
    public QueryPath getQueryPath() {
      return QueryPath.DIRECT;
    }

    @Override
    public String getIndexUsed() {
      return tableName;
    }

    @Override
    public void getQueryPlan(List<Map<String, Object>> planList) {
      Map<String, Object> plan = new HashMap<>();
      plan.put("streamName", "TableScan");
      plan.put("table", tableName);
      planList.add(plan);
    }
  }
}
