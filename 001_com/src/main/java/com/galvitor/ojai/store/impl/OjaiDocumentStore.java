/*
 * Implements the OJAI DocumentStore contract on top of one lazily opened BaseJsonTable, held in a
 * reference-counted SharedTable that close() releases. Writes, increments, deletes, conditional
 * mutations and findById calls go straight to that table after getTable() checks that the store is
 * open. findQuery is the planner and returns the first path that applies: an empty result, a
 * direct _id lookup, a rowkey lookup driven by an _id list or by an index scan, a direct scan of a
 * covering index or of the primary table, and finally a SQL stream for an external query engine.
 * Scans are split into per-range streams that createDocumentStream unions. The EXCLUDEID option is
 * set on the shared table before reads because it is table state that later reads inherit.
 */
package com.galvitor.ojai.store.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.galvitor.db.MetaTable;
import com.galvitor.db.Table;
import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.exceptions.ExceptionHandler;
import com.galvitor.db.exceptions.TableClosedException;
import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.MapRDBIndexImpl;
import com.galvitor.db.impl.OjaiQueryProperties;
import com.galvitor.db.impl.scan.ScanStatsImpl;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.scan.ScanRange;
import com.galvitor.db.scan.ScanStats;
import com.galvitor.ojai.store.impl.bean.DrillConnectionParams;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.DocumentConstants;
import org.ojai.DocumentStream;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.annotation.API;
import org.ojai.base.QueryResultBase;
import org.ojai.exceptions.OjaiException;
import org.ojai.store.DocumentMutation;
import org.ojai.store.DocumentStore;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.QueryResult;
import org.ojai.store.exceptions.MultiOpException;
import org.ojai.store.exceptions.StoreException;
import org.ojai.util.Fields;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The store holds mutable state (the lazily opened table, the cached engine name, the closed flag,
 * and the EXCLUDEID option set before reads), so as the annotation declares, one instance is not
 * meant to be used from several threads at once.
 */
@API.NotThreadSafe
public class OjaiDocumentStore implements DocumentStore {

  private static final Logger logger = LoggerFactory.getLogger(OjaiDocumentStore.class);
    /**
     * System property read once in the static block. findQuery takes the direct-scan path only
     * when the query touches at most this many tablets, which is 32 unless the property overrides
     * it.
     */
    private static final String TABLET_LIMIT_NAME = "ojai.mapr.query.tablet-scan-limit";
    private static final String TABLET_LIMIT_DEFAULT = "32";
    private static final int TABLET_LIMIT;
    /**
     * System property read once in the static block. getBestIndex drops a non-covering index that
     * cannot serve the sort when its rowSelectivity exceeds this bound, which is 0.25 unless the
     * property overrides it.
     */
    private static final String INDEX_SELECTIVITY_MAX_NAME = "ojai.mapr.query.index-selectivity-max";
    private static final String INDEX_SELECTIVITY_MAX_DEFAULT = "0.25";
    private static final double INDEX_SELECTIVITY_MAX;
    private final OjaiConnection ojaiConnection;
    private final String tableName;
    /**
     * Path form of tableName, used to resolve the cluster name and to look up eligible indexes.
     */
    private final org.apache.hadoop.fs.Path tablePath;
    private final OjaiOptions options;
    /**
     * Resolved once in the constructor from the file system. It is used for the query-service
     * lookup and in the SQL QueryContext.
     */
    private final String clusterName;
    /**
     * Storage plugin name cached by getEngineName. It stays null until the first query that
     * reaches the SQL path.
     */
    private String engineName;
    /**
     * Set by close(). After that, getTable() throws TableClosedException, so every delegating
     * method fails rather than reopening the table.
     */
    private boolean isClosed;

    /**
     * Returns the primary table, opening it on first use with write buffering taken from the
     * buffer-writes store option (default true) and wrapping it in sharedTable. Later calls reuse
     * that wrapper. It throws TableClosedException once close() has marked the store closed, and
     * this is the closed-state check that all delegating methods rely on.
     */
    @VisibleForTesting
    public BaseJsonTable getTable() {
        if (this.isClosed) {
            throw new TableClosedException();
        }
        // A null wrapper means the table is not opened yet. close() also nulls it, but isClosed is
        // tested first, so a closed store is not reopened here.
        if (this.sharedTable == null) {
            BaseJsonTable jsonTable = (BaseJsonTable)MapRDBImpl.getTable(this.tableName).setOption(Table.TableOption.BUFFERWRITE, this.options.getBoolean("ojai.mapr.documentstore.buffer-writes", true));
            this.sharedTable = new SharedTable(jsonTable);
            logger.debug("getTable " + this.tableName + " fid " + jsonTable.getFidStr());
        }
        return this.sharedTable.get();
    }

    /**
     * Field visibility ANY lets Jackson serialize plan objects through their fields, including
     * private ones, without needing getters.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    /**
     * Reference-counted wrapper of the primary table. The store owns one reference, released in
     * close(); index lookups and multi-range streams add their own through addRef.
     */
    private SharedTable sharedTable;

    /**
     * Wraps the options document, resolves the cluster that owns the table path, and opens the
     * table eagerly, so errors from opening it surface from the constructor. An IOException from
     * the cluster lookup is turned by ExceptionHandler into the exception that is thrown.
     */
    public OjaiDocumentStore(OjaiConnection ojaiConnection, String tableName, Document options) {
        this.isClosed = false;
        this.sharedTable = null;
        this.ojaiConnection = ojaiConnection;
        this.tableName = tableName;
        this.options = new OjaiOptions(options);
        this.tablePath = new org.apache.hadoop.fs.Path(tableName);
        try {
            this.clusterName = ojaiConnection.getFileSystem().getClusterName(this.tablePath.toUri());
        } catch (IOException e) {
            throw ExceptionHandler.handle(e, "OjaiDocumentStore.<init>()");
        }
        this.getTable();
    }

    /**
     * Serializes a plan list to a JSON string. Jackson's IOException is rethrown as an unchecked
     * StoreException.
     */
    public static String queryPlanToString(List<Map<String, Object>> queryPlan) {
        try {
            return objectMapper.writeValueAsString(queryPlan);
        } catch (IOException ioe) {
            throw new StoreException(ioe);
        }
    }

    /**
     * Logs a stream's query plan as JSON at trace level. It returns before building the plan when
     * trace is off, so callers can invoke it on every query at little cost. Streams that do not
     * implement OjaiQueryProperties get only a one-line note.
     */
    public static void logQueryPlan(DocumentStream ds) {
        if (!logger.isTraceEnabled()) {
            return;
        }
        if (!(ds instanceof OjaiQueryProperties)) {
            logger.trace("OjaiQueryProperties is not implemented in '{}',", ds.getClass().getSimpleName());
            return;
        }
        List<Map<String, Object>> planList = new ArrayList<Map<String, Object>>();
        ((OjaiQueryProperties)ds).getQueryPlan(planList);
        String queryPlanJson = queryPlanToString(planList);
        logger.trace("Ojai Query Plan: '{}'", queryPlanJson);
    }

    /**
     * Returns a releaser over the table to scan for an index. The IdIndexDesc case stands for the
     * primary table itself, so it adds a reference to the existing wrapper instead of opening
     * anything; closing the releaser then drops only that extra reference and leaves the store's
     * own reference intact. Any other index is opened as its own table and wrapped in a new
     * SharedTable.
     */
    static SharedReleaser<BaseJsonTable> getSharedIndex(IndexDesc indexDesc, SharedTable sharedPrimaryTable) {
        SharedReleaser<BaseJsonTable> sharedReleaser;
        if (indexDesc instanceof IdIndexDesc) {
            sharedPrimaryTable.addRef();
            sharedReleaser = new SharedReleaser<>(sharedPrimaryTable);
        } else {
            Table indexTable = MapRDBImpl.getIndexTable(indexDesc);
            logger.debug("getSharedIndex " + indexDesc.getIndexName() + " fid " + indexDesc.getIndexFid() + " table " + indexDesc.getPrimaryTablePath());
            SharedTable sharedIndex = new SharedTable((BaseJsonTable) indexTable);
            sharedReleaser = new SharedReleaser<>(sharedIndex);
        }
        return sharedReleaser;
    }

    /**
     * Returns the storage plugin name of the cluster's query service, fetching it on the first
     * call and caching it afterwards. It throws DBException if the service is disabled. It is
     * called only from the SQL fallback in findQuery.
     */
    private String getEngineName() {
        if (this.engineName == null) {
            DrillConnectionParams connectParam = ojaiConnection.getQueryServiceParam(this.clusterName);
            if (!connectParam.isEnabled()) {
                throw new DBException("MapR-DB Query Service is not enabled for cluster: " + this.clusterName);
            }
            this.engineName = connectParam.getStoragePlugin();
        }
        return this.engineName;
    }

    /**
     * Each delegating method fetches the table through getTable(), so it throws
     * TableClosedException after close() and otherwise passes its arguments through unchanged.
     */
    @Override
    public boolean checkAndDelete(String _id, QueryCondition condition) throws StoreException {
        Table table = this.getTable();
        return table.checkAndDelete(_id, condition);
    }

    @Override
    public boolean checkAndDelete(Value _id, QueryCondition condition) throws StoreException {
        Table table = this.getTable();
        return table.checkAndDelete(_id, condition);
    }

    @Override
    public boolean checkAndMutate(String _id, QueryCondition condition, DocumentMutation document) throws StoreException {
        Table table = this.getTable();
        return table.checkAndMutate(_id, condition, document);
    }

    @Override
    public boolean checkAndMutate(Value _id, QueryCondition condition, DocumentMutation document) throws StoreException {
        Table table = this.getTable();
        return table.checkAndMutate(_id, condition, document);
    }

    @Override
    public boolean checkAndReplace(String _id, QueryCondition condition, Document newDocument) throws StoreException {
        Table table = this.getTable();
        return table.checkAndReplace(_id, condition, newDocument);
    }

    @Override
    public boolean checkAndReplace(Value _id, QueryCondition condition, Document newDocument) throws StoreException {
        Table table = this.getTable();
        return table.checkAndReplace(_id, condition, newDocument);
    }

    /**
     * Releases the store's reference to the shared table and marks the store closed; a second call
     * returns at once. Streams that took their own reference keep the table until they are closed
     * themselves.
     */
    @Override
    public void close() throws StoreException {
        if (this.isClosed) {
            return;
        }
        if (this.sharedTable != null) {
            this.sharedTable.release();
            this.sharedTable = null;
            this.isClosed = true;
        }
    }

    @Override
    public void delete(String _id) throws StoreException {
        Table table = this.getTable();
        table.delete(_id);
    }

    @Override
    public void delete(Value _id) throws StoreException {
        Table table = this.getTable();
        table.delete(_id);
    }

    @Override
    public void delete(Document document) throws StoreException {
        Table table = this.getTable();
        table.delete(document);
    }

    @Override
    public void delete(DocumentStream stream) throws MultiOpException {
        Table table = this.getTable();
        table.delete(stream);
    }

    @Override
    public void delete(Document document, FieldPath fieldPath) throws StoreException {
        Table table = this.getTable();
        table.delete(document, fieldPath);
    }

    @Override
    public void delete(Document document, String fieldAsKey) throws StoreException {
        Table table = this.getTable();
        table.delete(document, fieldAsKey);
    }

    @Override
    public void delete(DocumentStream stream, FieldPath fieldPath) throws MultiOpException {
        Table table = this.getTable();
        table.delete(stream, fieldPath);
    }

    @Override
    public void delete(DocumentStream stream, String fieldAsKey) throws MultiOpException {
        Table table = this.getTable();
        table.delete(stream, fieldAsKey);
    }

    /**
     * Builds a query with no condition and no projection and plans it like any other through
     * findQuery.
     */
    @Override
    public DocumentStream find() throws StoreException {
        Query query = new OjaiQuery().build();
        return this.findQuery(query);
    }

    @Override
    public DocumentStream find(String... fieldProjections) throws StoreException {
        Query query = new OjaiQuery().select(fieldProjections).build();
        return this.findQuery(query);
    }

    @Override
    public DocumentStream find(FieldPath... fieldPaths) throws StoreException {
        Query query = new OjaiQuery().select(fieldPaths).build();
        return this.findQuery(query);
    }

    /**
     * Parses a JSON query document into a Query. Parse errors come from QueryParser before the
     * planner runs.
     */
    @Override
    public DocumentStream findQuery(String queryDoc) throws StoreException {
        QueryParser queryParser = new QueryParser();
        return this.findQuery(queryParser.parseQuery(queryDoc));
    }

    /**
     * Chooses the index for findQuery. A hint naming an eligible index wins outright, even if that
     * index would fail the filter below; an unmatched hint is logged and ignored. Otherwise an
     * index is kept only if it is covering, its rowSelectivity is at most INDEX_SELECTIVITY_MAX,
     * or it can serve the sort. The head of a heap ordered by EligibleIndex.COST_COMPARATOR is
     * then returned. The result is null when no index is eligible or none survives the filter.
     */
    @VisibleForTesting
    public EligibleIndex getBestIndex(OjaiQuery ojaiQuery, List<EligibleIndex> eligibleIndexes) {
        if (logger.isDebugEnabled()) {
            for (EligibleIndex eligibleIndex : eligibleIndexes) {
                logger.debug("getBestIndex() eligibleIndexes:");
                logger.debug(eligibleIndex.toString());
            }
        }
        String indexHint = ojaiQuery.getIndexHint();
        if (indexHint != null) {
            for (EligibleIndex eligibleIndex : eligibleIndexes) {
                if (indexHint.equals(eligibleIndex.indexDesc.getIndexName())) {
                    logger.debug("getBestIndex() => using hinted index " + indexHint);
                    return eligibleIndex;
                }
            }
            logger.debug("getBestIndex() => hinted index " + indexHint + " not found");
        }
        int nIndexes = eligibleIndexes.size();
        if (nIndexes == 0) {
            return null;
        }
        // A PriorityQueue capacity below 1 throws IllegalArgumentException, so the empty case has
        // to return above before this line.
        PriorityQueue<EligibleIndex> heap = new PriorityQueue<EligibleIndex>(nIndexes, EligibleIndex.COST_COMPARATOR);
        for (EligibleIndex eligibleIndex : eligibleIndexes) {
            // Example with the default 0.25: a non-covering index that cannot sort is skipped at
            // selectivity 0.4 and kept at 0.2. A NaN selectivity fails the <= test and counts as
            // not selective.
            if (!eligibleIndex.isCovering && !(eligibleIndex.rowSelectivity <= INDEX_SELECTIVITY_MAX) && !eligibleIndex.canBeUsedForSort) continue;
            heap.add(eligibleIndex);
        }
        // peek returns null on an empty heap, so a list that the filter empties gives null and
        // findQuery skips the index path.
        EligibleIndex bestIndex = heap.peek();
        return bestIndex;
    }

    /**
     * Narrows a scan to one range. It returns the range's condition when the user gave none, the
     * user's condition when the range condition is empty, and otherwise their AND. For example,
     * range condition R and user condition a > 5 give and(R, a > 5).
     */
    private static QueryCondition getCompleteScanCondition(QueryCondition userCond, ScanRange scanRange) {
        QueryCondition rangeCondition = scanRange.getCondition();
        if (userCond == null || userCond.isEmpty()) {
            return rangeCondition;
        }
        if (rangeCondition.isEmpty()) {
            return userCond;
        }
        QueryCondition scanCondition = MapRDBImpl.newCondition().and().condition(scanRange.getCondition()).condition(userCond).close().build();
        return scanCondition;
    }

    /**
     * Splits a scan of the given table, primary or index, into the ranges its MetaTable reports,
     * and narrows each range by cond through getCompleteScanCondition. No range yields an
     * EmptyQueryStream, and a single range yields the table's own find stream. Several ranges
     * yield a UnionDocumentStream that pulls one range stream at a time from the factory. A null
     * fieldPaths selects the find overload without a projection.
     */
    private static DocumentStream createDocumentStream(final SharedResource<BaseJsonTable> sharedTable, FieldPath[] fieldPaths, final QueryCondition cond) {
        final Table table = sharedTable.get();
        List<ScanRange> scanRanges;
        // The MetaTable is closed by try-with-resources once the ranges are read. A null cond asks
        // for all ranges of the table.
        try (MetaTable metaTable = table.getMetaTable()) {
            scanRanges = cond == null ? metaTable.getScanRanges() : metaTable.getScanRanges(cond);
        } catch (IOException ex) {
            throw new OjaiException(ex);
        }
        int nRanges = scanRanges.size();
        if (nRanges == 0) {
            return new EmptyQueryStream();
        }
        if (nRanges == 1) {
            DocumentStream docStream;
            QueryCondition scanCondition = OjaiDocumentStore.getCompleteScanCondition(cond, scanRanges.get(0));
            if (fieldPaths == null) {
                docStream = table.find(scanCondition);
            } else {
                docStream = table.find(scanCondition, fieldPaths);
            }
            return docStream;
        }
        // The factory creates range streams after this method returns, possibly after the caller's
        // releaser has dropped its reference. The union therefore holds its own reference until
        // closeDerived releases it.
        sharedTable.addRef();
        // Name reported by getIndexUsed: the index name for an index table, otherwise the table
        // name.
        final String indexUsed = table instanceof MapRDBIndexImpl ? ((MapRDBIndexImpl)table).getIndexName() : table.getName();
        // One iterator is shared by every create() call, so each range is handed out once, in list
        // order. A null result from create() ends the union.
        final Iterator<? extends ScanRange> rangeIter = scanRanges.iterator();
        DocumentStreamFactory streamFactory = new DocumentStreamFactory(){

            @Override
            public DocumentStream create() {
                if (!rangeIter.hasNext()) {
                    return null;
                }
                ScanRange scanRange = rangeIter.next();
                QueryCondition scanCondition = OjaiDocumentStore.getCompleteScanCondition(cond, scanRange);
                DocumentStream docStream = null;
                if (fieldPaths == null) {
                    docStream = table.find(scanCondition);
                } else {
                    docStream = table.find(scanCondition, fieldPaths);
                }
                return docStream;
            }

            @Override
            public Iterator<OjaiQueryProperties> iterator() {
                // iterator() walks a fresh iterator over the same list, independent of create(),
                // so plan reporting does not consume ranges that are still to be scanned.
                return new Iterator<OjaiQueryProperties>(){
                    private final Iterator<? extends ScanRange> ri;
                    {
                        this.ri = scanRanges.iterator();
                    }

                    @Override
                    public boolean hasNext() {
                        return this.ri.hasNext();
                    }

                    @Override
                    public OjaiQueryProperties next() {
                        ScanRange scanRange = this.ri.next();
                        return new ScanRangeProperties(table, scanRange);
                    }
                };
            }
        };
        UnionDocumentStream uds = new UnionDocumentStream(streamFactory){

            @Override
            protected void closeDerived() {
                sharedTable.release();
                super.closeDerived();
            }

            @Override
            public String getIndexUsed() {
                return indexUsed;
            }
        };
        return uds;
    }

    /**
     * Stream with no document and the DIRECT path, returned when the analyzer proves the condition
     * false or an _id lookup has no id. It is given the query's projection.
     */
    private static DocumentStream createEmptyStream(FieldPath[] fieldPaths) {
        MaterializedDocumentStream emptyStream = new MaterializedDocumentStream(null, OjaiQueryProperties.QueryPath.DIRECT, null, fieldPaths);
        return emptyStream;
    }

    /**
     * Projection of only _id, used for the index scan that feeds RowkeyLookup in the non-covering
     * index path.
     */
    private static final FieldPath[] SELECT_ROWKEY = new FieldPath[]{DocumentConstants.ID_FIELD};

    /**
     * Plans and runs a query, trying paths in order: an empty stream for an always-false
     * condition, then a single-row lookup or an _id-list lookup when _id predicates are the only
     * ones. Next come an index chosen by getBestIndex and a direct scan of the primary table
     * across at most TABLET_LIMIT tablets; otherwise it returns a SQL stream. The query must be a
     * built OjaiQuery, and other Query implementations or unbuilt ones fail the preconditions.
     */
    @Override
    public DocumentStream findQuery(Query query) throws StoreException {
        Preconditions.checkNotNull(query, "Query must be non-null");
        Preconditions.checkArgument(query instanceof OjaiQuery, "Query argument is not a MapR OJAI query");
        OjaiQuery ojaiQuery = (OjaiQuery)query;
        Preconditions.checkArgument(ojaiQuery.isBuilt(), "Query is not built");
        BaseJsonTable table = this.getTable();
        QueryAnalyzer queryAnalyzer = ojaiQuery.getQueryAnalyzer();
        FieldPath[] fieldPaths = ojaiQuery.getSelectListAsArray();
        if (queryAnalyzer.isAlwaysFalse()) {
            return OjaiDocumentStore.createEmptyStream(fieldPaths);
        }
        Map<FieldPath, List<NaryOperator>> topRelations = queryAnalyzer.getTopRelations();
        // The _id fast paths apply only when _id appears among the top-level relations and no
        // other predicate remains. A condition such as _id = "k1" AND a > 5 therefore goes on to
        // the index and scan paths.
        if (topRelations.get(DocumentConstants.ID_FIELD) != null) {
            Set<Expression> otherPredicates = queryAnalyzer.getOtherPredicates();
            if (otherPredicates.size() == 0) {
                if (queryAnalyzer.isIdEquals()) {
                    String id = queryAnalyzer.getIdForLookup();
                    // A null lookup id returns an empty stream without reading the table.
                    if (id == null) {
                        return OjaiDocumentStore.createEmptyStream(fieldPaths);
                    }
                    return this._findById(queryAnalyzer.getIdForLookup(), ojaiQuery.includeId(), fieldPaths);
                }
                Set<FieldPath> sortFields = ojaiQuery.getOrderByFields();
                int nSortFields = sortFields.size();
                boolean hasSort = nSortFields > 0;
                // The _id-list path is taken only when there is no sort or the sort is on _id
                // alone, whose direction is passed to IdDocumentStream through getFieldOrdering.
                // For example, ORDER BY a falls through to the later paths.
                boolean sortOnId = nSortFields == 1 && sortFields.contains(DocumentConstants.ID_FIELD);
                if (ojaiQuery.isIdIn() && (!hasSort || sortOnId)) {
                    // EXCLUDEID is table state, so it is set before the lookup reads the primary
                    // table.
                    OjaiDocumentStore.setIdReturn(table, ojaiQuery.includeId());
                    IdDocumentStream idDocStream = new IdDocumentStream(this.ojaiConnection, queryAnalyzer.getFieldInBundle(), ojaiQuery.getFieldOrdering(DocumentConstants.ID_FIELD));
                    RowkeyLookup rowkeyLookup = new RowkeyLookup(idDocStream, this.sharedTable, ojaiQuery.getCondition(), fieldPaths);
                    OjaiDocumentStore.logQueryPlan(rowkeyLookup);
                    return rowkeyLookup;
                }
            }
        }
        // Index planning is skipped for union queries and when getForceDrill forces the SQL path.
        if (!queryAnalyzer.isUnion() && !ojaiQuery.getForceDrill()) {
            List<EligibleIndex> eligibleIndexes;
            try {
                eligibleIndexes = ojaiQuery.getEligibleIndexes(this.ojaiConnection.getAdmin(), this.tablePath, this.sharedTable, this.ojaiConnection);
            } catch (IOException ioe) {
                throw new StoreException(ioe);
            }
            EligibleIndex bestIndex = this.getBestIndex(ojaiQuery, eligibleIndexes);
            if (bestIndex != null) {
                IndexDesc indexDesc = bestIndex.indexDesc;
                // The releaser's reference ends when this block exits, even on return. Streams
                // that outlive the block rely on references taken elsewhere, such as the union's
                // addRef in createDocumentStream.
                try (SharedReleaser<BaseJsonTable> autoReleasedIndex = OjaiDocumentStore.getSharedIndex(indexDesc, this.sharedTable)) {
                    SharedResource<BaseJsonTable> sharedIndex = autoReleasedIndex.getSharedResource();
                    // For a covering index, the index table is scanned directly with the full
                    // condition and projection, and the primary table is not read.
                    if (bestIndex.isCovering) {
                        QueryCondition queryCondition = ojaiQuery.getCondition();
                        OjaiDocumentStore.setIdReturn(sharedIndex.get(), ojaiQuery.includeId());
                        DocumentStream docStream = OjaiDocumentStore.createDocumentStream(sharedIndex, fieldPaths, queryCondition);
                        return ojaiQuery.decorateStream(docStream, this.ojaiConnection, true, bestIndex.canBeUsedForSort, sharedIndex);
                    }
                    // A forced non-covering sort without a limit falls through to the scan/Drill paths below
                    if (!ojaiQuery.getForceNonCoveringSort() || ojaiQuery.isSortLimit()) {
                        // Non-covering path: the index is scanned for _id values using the pruned
                        // condition. RowkeyLookup is then given the full condition and projection
                        // for the primary-table reads. EXCLUDEID is set on both tables because
                        // both are read.
                        OjaiDocumentStore.setIdReturn(sharedIndex.get(), ojaiQuery.includeId());
                        DocumentStream indexStream = OjaiDocumentStore.createDocumentStream(sharedIndex, SELECT_ROWKEY, bestIndex.prunedCondition);
                        OjaiDocumentStore.setIdReturn(table, ojaiQuery.includeId());
                        RowkeyLookup rowkeyStream = new RowkeyLookup(indexStream, this.sharedTable, ojaiQuery.getCondition(), fieldPaths);
                        return ojaiQuery.decorateStream(rowkeyStream, this.ojaiConnection, false, bestIndex.canBeUsedForSort, this.sharedTable);
                    }
                }
            }
        }
        // A direct scan is tried when SQL is not forced and there is either no ORDER BY or a sort
        // with a limit. A sort without a limit goes to SQL.
        if (!ojaiQuery.getForceDrill() && (ojaiQuery.isSortLimit() || !ojaiQuery.hasOrderBy())) {
            QueryCondition queryCondition = ojaiQuery.getCondition();
            try (MetaTable primaryMetaTable = table.getMetaTable()) {
                ScanStats scanStats = primaryMetaTable.getScanStats(queryCondition);
                // getTabletCount exists only on ScanStatsImpl, hence the cast.
                int nTablets = ((ScanStatsImpl) scanStats).getTabletCount();
                // With the default limit of 32, a condition whose ranges span 20 tablets is
                // scanned directly, while one spanning 40 falls through to SQL.
                if (nTablets <= TABLET_LIMIT) {
                    OjaiDocumentStore.setIdReturn(this.sharedTable.get(), ojaiQuery.includeId());
                    DocumentStream docStream = OjaiDocumentStore.createDocumentStream(this.sharedTable, fieldPaths, queryCondition);
                    return ojaiQuery.decorateStream(docStream, this.ojaiConnection, true, ojaiQuery.isSortOnId(), this.sharedTable);
                }
            } catch (IOException ex) {
                throw new StoreException(ex);
            }
        }
        // SQL fallback. getEngineName can throw DBException here if the cluster's query service is
        // disabled.
        String sql = ojaiQuery.buildSqlString(this.getEngineName(), this.tableName);
        // The context carries the SQL text, the cluster, the query, and the primary table's maps
        // from idToCFNameMap and sortedByPath.
        QueryContext queryContext = QueryContext.newBuilder(sql).clusterName(this.clusterName).familyIdToFieldPathMap(table.idToCFNameMap()).fieldPathToFamilyIdMap(table.sortedByPath()).query(ojaiQuery).build();
        DocumentStream drillStream = ojaiQuery.createDrillStream(this.ojaiConnection, this.sharedTable, queryContext);
        OjaiDocumentStore.logQueryPlan(drillStream);
        return drillStream;
    }

    /**
     * Sets EXCLUDEID to the inverse of includeId on the given table. The option stays on the table
     * object, so the read paths here set it just before reading rather than relying on an earlier
     * call's value.
     */
    private static void setIdReturn(Table table, boolean includeId) {
        table.setOption(Table.TableOption.EXCLUDEID, !includeId);
    }

    /**
     * Single-row lookup for an _id equality query. The result is wrapped as a DIRECT
     * MaterializedDocumentStream carrying the table name, so plan logging treats it like other
     * streams. A null or empty projection reads the whole document.
     */
    private DocumentStream _findById(String idValue, boolean includeId, FieldPath ... fieldPath) {
        Document doc;
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, includeId);
        if (fieldPath == null || fieldPath.length == 0) {
            doc = table.findById(idValue);
        } else {
            doc = table.findById(idValue, fieldPath);
        }
        MaterializedDocumentStream mds = new MaterializedDocumentStream(doc, OjaiQueryProperties.QueryPath.DIRECT, table.getName());
        OjaiDocumentStore.logQueryPlan(mds);
        return mds;
    }

    /**
     * Wraps the planned stream in a QueryResult whose iterator and close delegate to it, so
     * closing the result closes the stream.
     */
    @Override
    public QueryResult find(Query query) throws StoreException {
        final DocumentStream stream = this.findQuery(query);
        return new QueryResultBase() {
            @Override
            protected Iterator<Document> iteratorDerived() {
                return stream.iterator();
            }

            @Override
            protected void closeDerived() {
                stream.close();
            }
        };
    }

    /**
     * The condition-only and projected variants build a query and plan it through findQuery, so
     * they can use indexes or the SQL path like any other query.
     */
    @Override
    public DocumentStream find(QueryCondition condition) throws StoreException {
        OjaiQuery ojaiQuery = new OjaiQuery().where(condition).build();
        return this.findQuery(ojaiQuery);
    }

    @Override
    public DocumentStream find(QueryCondition condition, String ... fieldPaths) throws StoreException {
        OjaiQuery ojaiQuery = new OjaiQuery().select(fieldPaths).where(condition).build();
        return this.findQuery(ojaiQuery);
    }

    @Override
    public DocumentStream find(QueryCondition condition, FieldPath ... fieldPaths) throws StoreException {
        OjaiQuery ojaiQuery = new OjaiQuery().select(fieldPaths).where(condition).build();
        return this.findQuery(ojaiQuery);
    }

    /**
     * Flushes the table, which matters when writes are buffered, as they are by default from the
     * option read in getTable.
     */
    @Override
    public void flush() throws StoreException {
        Table table = this.getTable();
        table.flush();
    }

    /**
     * The increment overloads differ only in the delta type and in a String versus Value _id, and
     * each forwards to the table's matching overload.
     */
    @Override
    public void increment(String _id, String field, byte inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, short inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, int inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, long inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, float inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, double inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(String _id, String field, BigDecimal inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, byte inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, short inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, int inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, long inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, float inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, double inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    @Override
    public void increment(Value _id, String field, BigDecimal inc) throws StoreException {
        Table table = this.getTable();
        table.increment(_id, field, inc);
    }

    /**
     * The insert, insertOrReplace and replace overloads forward unchanged. Variants taking a
     * FieldPath or field name use that field's value in each document as its key.
     */
    @Override
    public void insert(Document document) throws StoreException {
        Table table = this.getTable();
        table.insert(document);
    }

    @Override
    public void insert(DocumentStream stream) throws MultiOpException {
        Table table = this.getTable();
        table.insert(stream);
    }

    @Override
    public void insert(String _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.insert(_id, document);
    }

    @Override
    public void insert(Value _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.insert(_id, document);
    }

    @Override
    public void insert(Document document, FieldPath fieldPath) throws StoreException {
        Table table = this.getTable();
        table.insert(document, fieldPath);
    }

    @Override
    public void insert(Document document, String fieldAsKey) throws StoreException {
        Table table = this.getTable();
        table.insert(document, fieldAsKey);
    }

    @Override
    public void insert(DocumentStream stream, FieldPath fieldPath) throws MultiOpException {
        Table table = this.getTable();
        table.insert(stream, fieldPath);
    }

    @Override
    public void insert(DocumentStream stream, String fieldAsKey) throws MultiOpException {
        Table table = this.getTable();
        table.insert(stream, fieldAsKey);
    }

    @Override
    public void insertOrReplace(Document document) throws StoreException {
        Table table = this.getTable();
        table.insertOrReplace(document);
    }

    @Override
    public void insertOrReplace(DocumentStream stream) throws MultiOpException {
        Table table = this.getTable();
        table.insertOrReplace(stream);
    }

    @Override
    public void insertOrReplace(String _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.insertOrReplace(_id, document);
    }

    @Override
    public void insertOrReplace(Value _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.insertOrReplace(_id, document);
    }

    @Override
    public void insertOrReplace(Document document, FieldPath fieldPath) throws StoreException {
        Table table = this.getTable();
        table.insertOrReplace(document, fieldPath);
    }

    @Override
    public void insertOrReplace(Document document, String fieldAsKey) throws StoreException {
        Table table = this.getTable();
        table.insertOrReplace(document, fieldAsKey);
    }

    @Override
    public void insertOrReplace(DocumentStream stream, FieldPath fieldPath) throws MultiOpException {
        Table table = this.getTable();
        table.insertOrReplace(stream, fieldPath);
    }

    @Override
    public void insertOrReplace(DocumentStream stream, String fieldAsKey) throws MultiOpException {
        Table table = this.getTable();
        table.insertOrReplace(stream, fieldAsKey);
    }

    @Override
    public boolean isReadOnly() {
        Table table = this.getTable();
        return table.isReadOnly();
    }

    @Override
    public void replace(Document document) throws StoreException {
        Table table = this.getTable();
        table.replace(document);
    }

    @Override
    public void replace(DocumentStream stream) throws MultiOpException {
        Table table = this.getTable();
        table.replace(stream);
    }

    @Override
    public void replace(String _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.replace(_id, document);
    }

    @Override
    public void replace(Value _id, Document document) throws StoreException {
        Table table = this.getTable();
        table.replace(_id, document);
    }

    @Override
    public void replace(Document document, FieldPath fieldPath) throws StoreException {
        Table table = this.getTable();
        table.replace(document, fieldPath);
    }

    @Override
    public void replace(Document document, String fieldAsKey) throws StoreException {
        Table table = this.getTable();
        table.replace(document, fieldAsKey);
    }

    @Override
    public void replace(DocumentStream stream, FieldPath fieldPath) throws MultiOpException {
        Table table = this.getTable();
        table.replace(stream, fieldPath);
    }

    @Override
    public void replace(DocumentStream stream, String fieldAsKey) throws MultiOpException {
        Table table = this.getTable();
        table.replace(stream, fieldAsKey);
    }

    @Override
    public void update(String _id, DocumentMutation mutationDoc) throws StoreException {
        Table table = this.getTable();
        table.update(_id, mutationDoc);
    }

    @Override
    public void update(Value _id, DocumentMutation mutationDoc) throws StoreException {
        Table table = this.getTable();
        table.update(_id, mutationDoc);
    }

    /**
     * Write tracking is delegated as-is. The context string returned here is the kind of value
     * that beginTrackingWrites(String) accepts.
     */
    @Override
    public String endTrackingWrites() throws StoreException {
        Table table = this.getTable();
        return table.endTrackingWrites();
    }

    @Override
    public void beginTrackingWrites() throws StoreException {
        Table table = this.getTable();
        table.beginTrackingWrites();
    }

    @Override
    public void beginTrackingWrites(String previousWritesContext) throws StoreException, IllegalArgumentException, IllegalStateException {
        // A null context is rejected here with NullPointerException before the table is reached.
        Preconditions.checkNotNull(previousWritesContext);
        Table table = this.getTable();
        table.beginTrackingWrites(previousWritesContext);
    }

    @Override
    public void clearTrackedWrites() throws StoreException {
        Table table = this.getTable();
        table.clearTrackedWrites();
    }

    public OjaiOptions getStoreOptions() {
        return this.options;
    }

    /**
     * Whole-document lookups by _id always return _id, so EXCLUDEID is cleared before the read.
     */
    @Override
    public Document findById(String _id) throws StoreException {
        Preconditions.checkNotNull(_id);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, true);
        return table.findById(_id);
    }

    @Override
    public Document findById(Value _id) throws StoreException {
        Preconditions.checkNotNull(_id);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, true);
        return table.findById(_id);
    }

    /**
     * True when _id should be returned: a null projection means the whole document, and otherwise
     * only when _id is listed. For example, {a, _id} gives true and {a.b} gives false. An empty
     * array also gives false, so a FieldPath overload called with no paths omits _id.
     */
    private static boolean hasId(FieldPath[] fieldPaths) {
        if (fieldPaths == null) {
            return true;
        }
        for (FieldPath fieldPath : fieldPaths) {
            if (!fieldPath.equals(DocumentConstants.ID_FIELD)) continue;
            return true;
        }
        return false;
    }

    @Override
    public Document findById(String _id, FieldPath ... fieldPaths) throws StoreException {
        Preconditions.checkNotNull(_id);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, OjaiDocumentStore.hasId(fieldPaths));
        return table.findById(_id, fieldPaths);
    }

    @Override
    public Document findById(String _id, String ... fieldPaths) throws StoreException {
        // String paths are converted to FieldPath and routed through the FieldPath overload, so
        // they follow the same _id rule.
        return this.findById(_id, Fields.toFieldPathArray(fieldPaths));
    }

    @Override
    public Document findById(Value _id, String ... fieldPaths) throws StoreException {
        return this.findById(_id, Fields.toFieldPathArray(fieldPaths));
    }

    @Override
    public Document findById(Value _id, FieldPath ... fieldPaths) throws StoreException {
        Preconditions.checkNotNull(_id);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, OjaiDocumentStore.hasId(fieldPaths));
        return table.findById(_id, fieldPaths);
    }

    /**
     * Both the id and the condition must be non-null. Without a projection, the lookup returns
     * _id.
     */
    @Override
    public Document findById(String _id, QueryCondition condition) throws StoreException {
        Preconditions.checkNotNull(_id);
        Preconditions.checkNotNull(condition);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, true);
        return table.findById(_id, condition);
    }

    @Override
    public Document findById(Value _id, QueryCondition condition) throws StoreException {
        Preconditions.checkNotNull(_id);
        Preconditions.checkNotNull(condition);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, true);
        return table.findById(_id, condition);
    }

    @Override
    public Document findById(String _id, QueryCondition condition, String ... fieldPaths) throws StoreException {
        return this.findById(_id, condition, Fields.toFieldPathArray(fieldPaths));
    }

    /**
     * With both a condition and a projection, _id is returned only if hasId finds it in the list.
     */
    @Override
    public Document findById(String _id, QueryCondition condition, FieldPath ... fieldPaths) throws StoreException {
        Preconditions.checkNotNull(_id);
        Preconditions.checkNotNull(condition);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, OjaiDocumentStore.hasId(fieldPaths));
        return table.findById(_id, condition, fieldPaths);
    }

    @Override
    public Document findById(Value _id, QueryCondition condition, String ... fieldPaths) throws StoreException {
        return this.findById(_id, condition, Fields.toFieldPathArray(fieldPaths));
    }

    @Override
    public Document findById(Value _id, QueryCondition condition, FieldPath ... fieldPaths) throws StoreException {
        Preconditions.checkNotNull(_id);
        Preconditions.checkNotNull(condition);
        Table table = this.getTable();
        OjaiDocumentStore.setIdReturn(table, OjaiDocumentStore.hasId(fieldPaths));
        return table.findById(_id, condition, fieldPaths);
    }

    static {
        // The properties are parsed once at class load. A value that is not a number makes class
        // initialization fail, so no store can be created in that JVM.
        String tabletLimitStr = System.getProperty(TABLET_LIMIT_NAME, TABLET_LIMIT_DEFAULT);
        TABLET_LIMIT = Integer.parseInt(tabletLimitStr);
        INDEX_SELECTIVITY_MAX = Double.parseDouble(System.getProperty(INDEX_SELECTIVITY_MAX_NAME, INDEX_SELECTIVITY_MAX_DEFAULT));
    }

    /**
     * Plan entry for one scan range of a multi-range union. It reports the DIRECT path, the index
     * or table name, and a plan map of the form {ScanRange: {cond, locations}}. The cast holds
     * because createDocumentStream's table comes from a SharedResource of BaseJsonTable.
     */
    private static class ScanRangeProperties
    implements OjaiQueryProperties {
        private final String indexUsed;
        private final ScanRange scanRange;

        public ScanRangeProperties(Table table, ScanRange scanRange) {
            BaseJsonTable baseTable = (BaseJsonTable)table;
            if (baseTable.isIndex()) {
                this.indexUsed = baseTable.getIndexInfo().getIndexName();
            } else {
                this.indexUsed = baseTable.getName();
            }
            this.scanRange = scanRange;
        }

        @Override
        public OjaiQueryProperties.QueryPath getQueryPath() {
            return OjaiQueryProperties.QueryPath.DIRECT;
        }

        @Override
        public String getIndexUsed() {
            return this.indexUsed;
        }

        @Override
        public void getQueryPlan(List<Map<String, Object>> planList) {
            Map<String, Object> queryPlan = new HashMap<String, Object>();
            // Appends one map per call, so calls for several ranges build a list with one entry
            // for each range.
            planList.add(queryPlan);
            HashMap<String, Object> scan = new HashMap<String, Object>();
            queryPlan.put("ScanRange", scan);
            scan.put("cond", this.scanRange.getCondition());
            scan.put("locations", this.scanRange.getLocations());
        }
    }

}
