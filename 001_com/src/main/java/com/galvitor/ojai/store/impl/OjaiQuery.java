package com.galvitor.ojai.store.impl;

import com.google.common.base.Equivalence;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.galvitor.db.Admin;
import com.galvitor.db.MetaTable;
import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.impl.CommitContextHelper;
import com.galvitor.db.impl.ConditionImpl;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.index.IndexFieldDescImpl;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.ojai.DBDocumentBuilder;
import com.galvitor.db.rowcol.DBValueBuilderImpl;
import com.galvitor.db.scan.ScanStats;
import com.galvitor.db.util.ConditionParser;
import com.galvitor.fs.proto.Dbserver;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.hadoop.fs.Path;
import org.ojai.Document;
import org.ojai.DocumentBuilder;
import org.ojai.DocumentConstants;
import org.ojai.DocumentStream;
import org.ojai.FieldPath;
import org.ojai.FieldSegment;
import org.ojai.Value;
import org.ojai.exceptions.OjaiException;
import org.ojai.store.Query;
import org.ojai.store.QueryCondition;
import org.ojai.store.SortOrder;
import org.ojai.util.Documents;
import org.ojai.util.Fields;

public class OjaiQuery implements Query {

  /** Name of a query option specifying Row-Time-to-IO Ratio for cost-based-optimizer. */
  private static final String ROW_CPU_IO_RATIO_NAME = "ojai.mapr.query.row-time-to-io-ratio";

  /** Default value for the Row-Time-to-IO Ratio option (must be represented as a String). */
  private static final String ROW_CPU_IO_RATIO_DEFAULT = "1.0";

  /**
   * Global default Row-Time-to-IO Ratio for cost-based-optimizer that is set in java properties.
   */
  private static final double ROW_CPU_IO_RATIO =
          Double.parseDouble(System.getProperty(ROW_CPU_IO_RATIO_NAME, ROW_CPU_IO_RATIO_DEFAULT));

  private Document options;

  /**
   * The following fields are derived from the projection, condition and sort keys
   * as they are added to the query.
   */
  private boolean possiblyNeedProjection = false;
  private boolean hasProjectionWithArrayIndex = false;
  private boolean isStarQuery = false;
  private final HashSet<FieldPath> projectedFieldSet = new HashSet<FieldPath>();

  /** To be computed at the point when {@code build} completes. */
  private boolean includeId = false;

  private ConditionImpl condition = MapRDBImpl.newCondition();

  public static final long TIMEOUT_NONE = -1;
  public static final long LIMIT_NONE = -1;
  private long limit = LIMIT_NONE;

  /**
   * Maximum permitted limit for client-side sort option.
   * Can be set with a Java property.
   */
  private static final String MAX_CLIENT_SORT_LIMIT_NAME = "ojai.mapr.query.max-client-sort-limit";
  private static final String MAX_CLIENT_SORT_LIMIT_DEFAULT = "1000";
  private static final int MAX_CLIENT_SORT_LIMIT = Integer.parseInt(
          System.getProperty(MAX_CLIENT_SORT_LIMIT_NAME, MAX_CLIENT_SORT_LIMIT_DEFAULT));

  OjaiQuery() {
  }

  /** Copy constructor. */
  public OjaiQuery(Query theQuery) {
    // Only another OjaiQuery can be copied. The options document is deep-copied, while condition,
    // analyzer and commit context are shared references between the two queries.
    Preconditions.checkArgument(theQuery instanceof OjaiQuery);
    OjaiQuery query = (OjaiQuery) theQuery;
    built = query.built;
    commitContext = query.commitContext;
    condition = query.condition;
    hasProjectionWithArrayIndex = query.hasProjectionWithArrayIndex;
    includeId = query.includeId;
    isSortLimit = query.isSortLimit;
    isStarQuery = query.isStarQuery;
    limit = query.limit;
    offset = query.offset;
    options = query.options == null ? null : copy(query.options);
    possiblyNeedProjection = query.possiblyNeedProjection;
    projectedFieldSet.addAll(query.projectedFieldSet);
    queryAnalyzer = query.queryAnalyzer;
    rowCpuIoRatio = query.rowCpuIoRatio;
    // Gets its own list so that orderBy on an unbuilt copy does not add keys to the source query.
    sortKeys = query.sortKeys == null ? null : new LinkedList<>(query.sortKeys);
    timeout = query.timeout;
  }

  @Override
  public OjaiQuery setOption(String optionName, Object value) throws IllegalArgumentException {
    checkNotBuilt();
    if (options == null) {
      options = MapRDBImpl.newDocument();
    }
    options.set(optionName, DBValueBuilderImpl.KeyValueBuilder.initFromObject(value));
    return this;
  }

  @Override
  public Object getOption(String optionName) {
    if (options == null) {
      return null;
    }
    Value optionValue = options.getValue(optionName);
    return optionValue == null ? null : optionValue.getObject();
  }

  @Override
  public OjaiQuery setOptions(Document options) throws IllegalArgumentException {
    checkNotBuilt();
    this.options = options;
    return this;
  }

  public Document getOptions() {
    return options;
  }

  @Override
  public OjaiQuery select(String... fieldPaths) throws IllegalArgumentException {
    Preconditions.checkNotNull(fieldPaths);
    checkNotBuilt();
    select(Fields.toFieldPathArray(fieldPaths));
    return this;
  }

  @Override
  public OjaiQuery select(FieldPath... fieldPaths) throws IllegalArgumentException {
    Preconditions.checkNotNull(fieldPaths);
    checkNotBuilt();
    for (FieldPath fieldPath : fieldPaths) {
      // A "*" root anywhere in the projection makes the query a star query. The path is still
      // added to projectedFieldSet.
      if ("*".equals(fieldPath.getRootSegment().getNameSegment().getName())) {
        isStarQuery = true;
      } else if (!hasProjectionWithArrayIndex) {
        // look for an array index below the root segment
        FieldSegment seg = fieldPath.getRootSegment();
        // The root segment itself is not tested for an index; only its descendants are.
        while ((seg = seg.getChild()) != null) {
          if (seg.isIndexed()) {
            possiblyNeedProjection = true;
            hasProjectionWithArrayIndex = true;
            break;
          }
        }
      }
      projectedFieldSet.add(fieldPath);
    }
    return this;
  }

  @Override
  public OjaiQuery where(String conditionJson) throws OjaiException, IllegalArgumentException {
    checkNotBuilt();
    ConditionParser conditionParser = new ConditionParser();
    return where(conditionParser.parseCondition(conditionJson));
  }

  @Override
  public OjaiQuery where(QueryCondition queryCond) throws OjaiException, IllegalArgumentException {
    checkNotBuilt();
    // An empty condition is ignored. Repeated where calls are ANDed together, and the earlier
    // condition must be built before it can be nested.
    if (!queryCond.isEmpty()) {
      possiblyNeedProjection = true;
      if (this.condition.isEmpty()) {
        this.condition = MapRDBImpl.newCondition().condition(queryCond);
      } else {
        // combine the previous and the new condition with AND
        QueryCondition previousCondition = this.condition;
        if (!previousCondition.isBuilt()) {
          previousCondition.build();
        }
        this.condition = MapRDBImpl.newCondition().and().condition(previousCondition)
            .condition(queryCond).close();
      }
    }
    return this;
  }

  public long getLimit() {
    return limit;
  }

  public static final long OFFSET_NONE = 0;
  private long offset = OFFSET_NONE;

  public long getOffset() {
    return offset;
  }

  public boolean hasCondition() {
    return !condition.isEmpty();
  }

  public ConditionImpl getCondition() {
    return condition;
  }

  private static final FieldPath[] EMPTY_FIELD_PATH_ARRAY = new FieldPath[0];

  /**
   * Returns null, not an empty array, for a star or unprojected query, meaning all fields.
   */
  public FieldPath[] getSelectListAsArray() {
    if (projectedFieldSet.size() == 0 || isStarQuery) {
      return null;
    }
    return projectedFieldSet.toArray(EMPTY_FIELD_PATH_ARRAY);
  }

  private List<SortKey> sortKeys;

  static final ImmutableMap<QueryCondition.Op, String> OP_TO_NAME;

  static {
    ImmutableMap.Builder<QueryCondition.Op, String> builder
        = ImmutableMap.builder();
    OP_TO_NAME = builder
        .put(QueryCondition.Op.EQUAL, "=")
        .put(QueryCondition.Op.GREATER, ">")
        .put(QueryCondition.Op.GREATER_OR_EQUAL, ">=")
        .put(QueryCondition.Op.LESS, "<")
        .put(QueryCondition.Op.LESS_OR_EQUAL, "<=")
        .put(QueryCondition.Op.NOT_EQUAL, "<>")
        .build();
  }

  private QueryAnalyzer queryAnalyzer;

  /**
   * Equivalence function for query objects.
   */
  public static final Equivalence<OjaiQuery> EQUIVALENCE = new QueryEquivalence();

  private static final int HASH_ROTATION = 5;
  private static final long INTEGER_MASK = 0xFFFFFFFFL;
  private static final int HASH_SEED = 0xF0AF1397;

  private static final String DRILL_FORCE_SORT_NONCOVERING = "planner.index.force_sort_noncovering";

  private double rowCpuIoRatio;

  /**
   * Rotates left by 5 bits and XORs in the new value. The right shift is arithmetic, so for a
   * negative hash the top bits fill with ones instead of wrapping cleanly. The result still
   * depends on the order of the values blended.
   */
  private static int blendHash(int hash, int toBlend) {
    int rotatedHash = (hash << HASH_ROTATION) | (hash >> (32 - HASH_ROTATION));
    return rotatedHash ^ toBlend;
  }

  /**
   * A long is blended as two ints, high word first and then low word. For example, 7L blends 0 and
   * then 7, and -1L blends -1 twice.
   */
  private static int blendHash(int hash, long toBlend) {
    final int highBits = (int) (toBlend >> 32);
    hash = blendHash(hash, highBits);
    final int lowBits = (int) (toBlend & INTEGER_MASK);
    hash = blendHash(hash, lowBits);
    return hash;
  }

    private static class MutableBoolean {
    boolean value;

    public MutableBoolean(boolean value) {
      this.value = value;
    }
  }

  /**
   * Determine if an index "covers" or "contains" all the information needed
   * to produce a query result without having to read records from table.
   * @param queryAnalyzer the query expression
   * @param indexDesc describes the index in question
   * @return true iff all query expr and result data is available from index.
   */
  private boolean isCoveringIndex(QueryAnalyzer queryAnalyzer,
                                  IndexDesc indexDesc) {
    // An empty projection means the whole document is needed, which only the table can provide.
    if (projectedFieldSet== null || projectedFieldSet.size() == 0) {
      return false;  // need all fields: only possible with base table
    }
    // Create list of available fields
    Collection<IndexFieldDesc> indexedFields = indexDesc.getIndexedFields();
    Collection<IndexFieldDesc> coveredFields = indexDesc.getIncludedFields();
    final HashMap<String, IndexFieldDesc> coveredMap = new HashMap<String, IndexFieldDesc>(indexedFields.size() + coveredFields.size());
    // _id is always available from an index entry, so it never prevents coverage.
    coveredMap.put("_id", IdIndexDesc.ID_INDEX_FIELD_DESC);
    for (IndexFieldDesc ifd : indexedFields) {
      coveredMap.put(((IndexFieldDescImpl) ifd).getFieldPathStr(), ifd);
    }
    for (IndexFieldDesc ifd : coveredFields) {
      coveredMap.put(((IndexFieldDescImpl) ifd).getFieldPathStr(), ifd);
    }

    // Determine if index covers all the projected fields.
    for (FieldPath fieldPath : projectedFieldSet) {
      String fieldPathString = fieldPath.asPathString();
      if (!coveredMap.containsKey(fieldPathString)) {
        return false;
      }
    }

    // Detect field paths we need to retrieve (e.g., to check query predicate)
    // that are not in the index.
    final MutableBoolean isCovering = new MutableBoolean(true);
    QueryAnalyzer visitor = new QueryAnalyzer() {
      public void field(FieldPath fieldPath) {
        if (!coveredMap.containsKey(fieldPath.asPathString())) {
          isCovering.value = false;
        }
        super.field(fieldPath);
      }

      public void operator(String opName, int nOperands) {
        // An OJAI-only predicate has to be evaluated on the full record, so the index cannot cover
        // the query.
        if (opName.equals("ojai_condition")) {
          // marker operator encapsulates an OJAI-only predicate
          // that must be executed on retrieved record
          isCovering.value = false;
        }
        super.operator(opName, nOperands);
      }
    };
    condition.visit(visitor);
    return isCovering.value;
  }

  public boolean isSortOnId() {
    if (sortKeys == null) {
      return false;
    }
    int sortKeySize = sortKeys.size();
    if (sortKeySize != 1) {
      return false;
    }
    final SortKey sortKey = sortKeys.get(0);
    if (sortKey.order != IndexFieldDesc.Order.Asc) {
      return false;
    }
    if (!sortKey.fieldPath.equals(DocumentConstants.ID_FIELD)) {
      return false;
    }
    return true;
  }

  /**
   * Check if sort keys can be satisfied with an index.
   * @param fieldDescriptors the list of index descriptors
   * @param topFieldRelations registry of field relationships
   * @return true if sort keys can be satisfied with an index.
   */
  private boolean isSortKeyIndexEqualitySuffix(List<IndexFieldDesc>
                                                       fieldDescriptors,
                                               Map<FieldPath, List<NaryOperator>>
                                                       topFieldRelations) {


    /*
     * Skip leading index fields that are constrained by an equality predicate
     * until the first sort key is matched.
     */
    Iterator<SortKey> sortKeyIter = sortKeys.iterator();
    SortKey sortKey = sortKeyIter.next();
    Iterator<IndexFieldDesc> fieldDescIter = null;
    int equalityKeys = 0;
    IndexFieldDesc fieldDesc = null;
    // Leading index fields that differ from the first sort key, or are functional, must be pinned
    // by equality predicates only. Such a field yields one value per scan, so it does not disturb
    // the order of the following fields. For example, for an index (a, b) with a = 5 and sort on
    // b, this returns true.
    for (fieldDescIter = fieldDescriptors.iterator(); fieldDescIter.hasNext();){
      fieldDesc = fieldDescIter.next();
      final FieldPath fieldPath = fieldDesc.getFieldPath();
      if (!sortKey.fieldPath.equals(fieldPath) || fieldDesc.isFunctional()) {
        /* index field not matching sort key, check for equality relationship */
        List<NaryOperator> relOps = topFieldRelations.get(fieldPath);
        if (relOps == null) {
          return false;
        }
        // check if relationship is equality
        for (NaryOperator relOp : relOps) {
          if (!relOp.opName.equals("=")) {
            return false;
          }
        }
        ++equalityKeys;
      } else {
        if (sortKey.order != fieldDesc.getSortOrder()) {
          return false;
        } else {
          break;
        }
      }
    }

    // Equality-pinned fields cannot serve as sort keys, so they are subtracted. For example, 3
    // index fields with 1 equality prefix leave room for at most 2 sort keys.
    if (sortKeys.size() > fieldDescriptors.size() - equalityKeys) {
      /* not enough index field descs to match all the sort keys */
      return false;
    }

    /* Now we know we can match up a sort key with an index field-desc; */
    /* check the remaining sort keys against the rest of index field-descs. */

    while (sortKeyIter.hasNext()) {
      sortKey = sortKeyIter.next();
      // This relies on the loop above having stopped with break on the matching field. If the loop
      // ran out instead, the size check only holds when sortKeys.size() fits, so the iterator
      // stays positioned correctly.
      fieldDesc = fieldDescIter.next(); // safe: size check above
      if ((sortKey.order != fieldDesc.getSortOrder()) ||
          !sortKey.fieldPath.equals(fieldDesc.getFieldPath())) {
        // not a match
        return false;
      }
    }

    return true;
  }

  /**
   * fieldPos is the position of the field within the index. A not-equal predicate disqualifies
   * only the leading field. typeOf(x) = NULL code and x = null also disqualify the index, as do
   * notMatches and OJAI-only predicates.
   */
  private static boolean cantUseIndex(List<NaryOperator> relOps,
                                      int fieldPos) {
    /* Look for expression patterns that can't be executed as an index scan. */
    for (NaryOperator nOp : relOps) {
      final String opName = nOp.opName;
      switch (opName) {
        case "notMatches" :
          return true;

        case "ojai_condition":
          // marker operator encapsulates an OJAI-only predicate
          // that must be executed on retrieved record
          return true;

        case "=" : {
          if (nOp.arg[1] instanceof LiteralExpression) {
            // only handle relOp with literal(constant) operand
            LiteralExpression litExpr = (LiteralExpression) nOp.arg[1];
            Value.Type litType = litExpr.getType();
            if (nOp.arg[0] instanceof UnaryOperator) {
              final UnaryOperator unOp = (UnaryOperator) nOp.arg[0];
              switch (unOp.opName) {
                // There is no break here. Falling out of the inner switch only leaves that switch,
                // and the outer case then ends at the break after it.
                case "typeOf" : {
                  if (litType == Value.Type.INT &&
                      litExpr.getInt() == Value.Type.NULL.getCode()) {
                    // avoid index scan on typeOf(xxx) = NULL_CODE
                    return true;
                  }
                }
              }
            } else  if (nOp.arg[0] instanceof FieldExpression) {
              if (litType == Value.Type.NULL) {
                // avoid index scan on foo = NULL
                return true;
              }
            }
          }
          break;
        }

        case "<>" : {
          if (fieldPos == 0) {
            // a <> (not equal) predicate on the first index field
            // can't be used for an index scan
            return true;
          }
          if (nOp.arg[0] instanceof UnaryOperator) {
            final UnaryOperator unOp = (UnaryOperator) nOp.arg[0];
            switch (unOp.opName) {
              case "sizeOf" :
                // avoid index scan on sizeOf(indexField) <> literal
                return true;
            }
          }
        }
      }
    }
    return false;
  }

  /** construct a list of index descriptors that could benefit a scan plan.
   * If no index contains any of the predicate fields, the index is
   * excluded.
   * @param admin the administrative interface for the dbserver
   * @throws IOException communication with MapR-DB
   */
  public List<EligibleIndex> getEligibleIndexes(
      Admin admin,
      Path tablePath,
      SharedTable sharedPrimaryTable,
      OjaiConnection ojaiConnection)
  throws IOException {

    /* This method requires the query be built, which analyzes the condition */
    Preconditions.checkState(built);

    // The collection returned by the admin call is extended with the synthetic _id index, so the
    // primary key is always considered a candidate.
    Collection<IndexDesc> indexes = admin.getTableIndexes(tablePath);
    BaseJsonTable table = sharedPrimaryTable.get();

    IndexDesc idIndexDesc = new IdIndexDesc(table);
    indexes.add(idIndexDesc);

    ScanStats tableStats = null;
    final LinkedList<EligibleIndex> eligibleIndexes =
        new LinkedList<EligibleIndex>();

    QueryAnalyzer queryAnalyzer = this.getQueryAnalyzer();
    // fill in members of analyzer object that require walking query expr
    queryAnalyzer.gatherExpressions();

    Map<FieldPath, List<NaryOperator>> topFieldRelations =
        queryAnalyzer.getTopRelations();

    // discard or annotate index candidates against analysis
    candidateIndexes:
    for (IndexDesc indexDesc : indexes) {
      if (indexDesc.isDisabled()) {
        continue;
      }
      List<IndexFieldDesc> fieldDescriptors = indexDesc.getIndexedFields();
      boolean canUseIndexForSort = false;
      if ((sortKeys != null) && (sortKeys.size() > 0)) {
        /* check index to see if sort can be provided by index scan */
        if (!indexDesc.isHashed() && (sortKeys.size() <=
            fieldDescriptors.size())) {
          // sort keys can be matched up with index field descriptors; check for
          // match quality.
          if (isSortKeyIndexEqualitySuffix(fieldDescriptors, topFieldRelations)) {
            canUseIndexForSort = true;
          }
        }
        // A client-side top-k sort is only allowed for sort-limit queries. Without one, an index
        // that cannot deliver the order is skipped entirely.
        if (!canUseIndexForSort && !isSortLimit) {
          // can't optimize a query with a sort operator unless a scan can
          // sort it.
          continue;
        }
      }

      // number of leading index fields usable for an index range scan
      int scanFields = 0;

      // Look for scan predicates that can utilize index.
      if (topFieldRelations.size() > 0) {
        int fieldPos = 0;
        for (IndexFieldDesc fieldDesc : fieldDescriptors) {
          final FieldPath fieldPath = fieldDesc.getFieldPath();
          final List<NaryOperator> relOps = topFieldRelations.get(fieldPath);

          if ((!fieldDesc.isFunctional()) && (relOps != null) &&
              (!cantUseIndex(relOps, fieldPos))) {
            ++scanFields;
          }

          // The leading index field must have a usable predicate, otherwise the index is dropped.
          // This does not happen when the query has no top-level relations at all.
          if (fieldPos == 0 && scanFields == 0) {
            /* top index field has no usable predicate */
            continue candidateIndexes;
          }

          // scanFields only grows while fields are consecutive from the front, so the first field
          // without a usable predicate ends the prefix. For an index (a, b, c) with predicates on
          // a and c, scanFields is 1.
          if (scanFields <= fieldPos) {
            /* query is a prefix of index field desc list */
            break;
          }
          ++fieldPos;
        }
      }

      // The _id index always counts as covering, because it reads the primary table itself.
      boolean isCovering = (indexDesc == idIndexDesc) ||
          isCoveringIndex(queryAnalyzer, indexDesc);
      /* Index touches in at least one scan position. */
      if ((scanFields <= 0) && !isCovering && !canUseIndexForSort){
        continue;
      }
      if (tableStats == null) {
        // load the table scan stats once, only when an index is eligible
        try (MetaTable metaTable = table.getMetaTable()) {
          tableStats = metaTable.getScanStats();
        }
      }
      boolean needsSort = (sortKeys != null) && (sortKeys.size() > 0);
      EligibleIndex ei = new EligibleIndex(indexDesc, scanFields, isCovering,
          needsSort, canUseIndexForSort, ojaiConnection, this, tableStats,
          sharedPrimaryTable);
      eligibleIndexes.add(ei);
    }
    return eligibleIndexes;
  }

  /*
   * Given an eligible index, recover a QueryCondition which can be used
   * to scan the index at query execution time to get the rows we need.
   */
  public QueryCondition getScanCondition(OjaiConnection ojaiConnection,
                                         EligibleIndex eligibleIndex) {
    QueryAnalyzer queryAnalyzer = getQueryAnalyzer();
    Map<FieldPath, List<NaryOperator>> topRelations =
        queryAnalyzer.getTopRelations();
    IndexDesc indexDesc = eligibleIndex.indexDesc;
    Collection<IndexFieldDesc> fieldDescs = indexDesc.getIndexedFields();
    QueryCondition queryCondition = null;
    int fieldIdx = 0;
    for (IndexFieldDesc fieldDesc : fieldDescs) {
      // Only the predicates on the leading scanFields fields become the scan condition. The
      // remaining predicates are applied elsewhere. If scanFields is 0, this returns null.
      if (fieldIdx >= eligibleIndex.scanFields) {
        break; // only want as far as we actually used the index
               // for selection (we might have used it as a filter)
      }
      // we will only be recovering the filter information used for the scan
      List<NaryOperator> relOps = topRelations.get(fieldDesc.getFieldPath());

      // relOps cannot be null here, because eligibility counted this field only when it had
      // relations.
      for (NaryOperator relOp : relOps) {
        QueryCondition newCond = ExpressionToCondition.
            convert(relOp, ojaiConnection);
        if (queryCondition == null) {
          queryCondition = newCond;
        } else {
          queryCondition =
              ojaiConnection.newCondition().and().condition(queryCondition).
                  condition(newCond).close().build();
        }
      }
      ++fieldIdx;
    }
    return queryCondition;
  }

  public Set<FieldPath> getProjectedFieldSet() {
    return new HashSet<FieldPath>(projectedFieldSet);
  }

  public boolean isStarQuery() {
    return isStarQuery || projectedFieldSet.isEmpty();
  }

  public boolean isPossiblyNeedProjection() {
    return possiblyNeedProjection;
  }

  /**
   * Decoded commit context of prior writes that must be
   * visible to this query.
   */
  private Dbserver.CommitContext commitContext;

  /**
   * Makes the query wait until the tracked writes described by the
   * encoded commit context are visible.
   */
  @Override
  public OjaiQuery waitForTrackedWrites(String writesContext) throws IllegalArgumentException {
    Preconditions.checkNotNull(writesContext);

    checkNotBuilt();
    try {
      commitContext = CommitContextHelper.DecodeCommitContext(writesContext);
      return this;
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /*
   * Pile up appropriate streams on top of the base stream
   * used for scan, based on the query options.
   * isCovering true if documents are fully flushed out
   * isIndexSorted true if index provided sort of stream
   */
  public DocumentStream decorateStream(
      DocumentStream docStream,
      OjaiConnection connection,
      boolean isCovering,
      boolean isIndexSorted,
      SharedResource<BaseJsonTable> sharedTable) {
    DocumentStream resultStream = docStream;
    if (limit != LIMIT_NONE && sortKeys != null && !(isSortLimit && isIndexSorted &&
        !getForceNonCoveringSort())) {
      /* The stream is not in the query's order: sort on the client with a
       * top-k stream that keeps the offset's documents too, then skip them.
       */
      // TopKStream takes an int, so the cast below is valid only after this check.
      if (limit + offset > Integer.MAX_VALUE) {
        throw new OjaiException("Limit (" + limit + ") is too large for " +
            "client-side execution");
      }
      resultStream = new TopKStream(resultStream, (int) (limit + offset), sortKeys);
    }
    // Offset is applied before limit, so the limit counts documents after the skipped ones.
    if (offset > 0) {
      resultStream = new OffsetStream(resultStream, offset);
    }
    if (limit != LIMIT_NONE) {
      resultStream = new LimitStream(resultStream, limit);
    }
    if (commitContext != null) {
      resultStream = waitForSync(resultStream, connection, sharedTable);
    }

    /* timeout filter is applied on top of all other streams */
    resultStream = addTimeout(resultStream, connection);

    /* debug logging for query plan */
    OjaiDocumentStore.logQueryPlan(resultStream);
    return resultStream;
  }

  private DocumentStream waitForSync(
      DocumentStream docStream,
      OjaiConnection ojaiConnection,
      SharedResource<BaseJsonTable> sharedTable) {
    DocumentStream resultStream = docStream;
    if (commitContext != null) {
      resultStream = new CommitWaitStream(resultStream, sharedTable,
          commitContext);
    }
    return resultStream;
  }

  private DocumentStream addTimeout(
      DocumentStream docStream,
      OjaiConnection ojaiConnection) {
    DocumentStream resultStream = docStream;
    final long timeoutMs = getTimeout();
    if (timeoutMs != TIMEOUT_NONE) {
      final ExecutorService executorService = ojaiConnection.getExecutorService();
      resultStream =
          new TimeoutDocumentFilter(resultStream, executorService,
              timeoutMs);
    }
    return resultStream;
  }

  private static class DrillOption {

    final String name;
    final Object value;

    DrillOption(String name, Object value) {
      this.name = name;
      this.value = value;
    }
  }

  /**
   * Creates a stream executing the query through Drill, wrapped with the
   * session option statements derived from the query options.
   */
  public DocumentStream createDrillStream(
      OjaiConnection connection,
      SharedTable sharedTable,
      QueryContext queryContext)
  {
    DocumentStream resultStream;

    /* shared session ensures all session option statements run in the same
       session as main query */
    SharedDrillSession sharedDrillSession =
        new SharedDrillSession(connection, queryContext.getClusterName());
    resultStream = new DrillDocumentStream(connection, queryContext, sharedDrillSession);
    resultStream = waitForSync(resultStream, connection, sharedTable);

    final List<DrillOption> drillOptions = new LinkedList<DrillOption>();

    if (getForceNonCoveringSort()) {
      DrillOption drillOption = new DrillOption(DRILL_FORCE_SORT_NONCOVERING, true);
      drillOptions.add(drillOption);
    }

    if (options != null) {
      for (Map.Entry<String,Value> entry : options) {
        final String key = entry.getKey();
        if (key.startsWith("ojai.mapr.drill.")) {
          final String optionName =
              key.substring("ojai.mapr.drill.".length());
          final Value value = entry.getValue();
          String stringValue = value.getObject().toString();
          // Numbers and booleans are passed as bare literals. Any other type is quoted, with
          // embedded single quotes doubled.
          if (!isDrillLiteralType(value.getType())) {
            stringValue = "'" + stringValue.replace("'", "''") + "'";
          }
          DrillOption drillOption = new DrillOption(optionName, stringValue);
          drillOptions.add(drillOption);
        }
      }
    }

    // Each prelude wraps the previous stream, so the sets run before the query. Each postlude
    // resets its option after the stream is done, so options do not leak into later use of the
    // session.
    if (drillOptions.size() > 0) {
      for (DrillOption drillOption : drillOptions) {
        final String alterSession =
            "alter session set `" + quoteDrillIdentifier(drillOption.name) + "` = " + drillOption.value;
        resultStream = new DrillPreludeFilter(resultStream, connection,
            sharedDrillSession, alterSession);
      }
      for (DrillOption drillOption : drillOptions) {
        final String resetSession =
            "alter session reset `" + quoteDrillIdentifier(drillOption.name) + "`";
        resultStream = new DrillPostludeFilter(resultStream, connection,
            sharedDrillSession, resetSession);
      }
    }

    return resultStream;
  }

  private static String quoteDrillIdentifier(String name) {
    // Backticks are doubled so that a name cannot end the quoted identifier early.
    return name.replace("`", "``");
  }

  private static boolean isDrillLiteralType(Value.Type type) {
    switch (type) {
      case BOOLEAN:
      case BYTE:
      case SHORT:
      case INT:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case DECIMAL:
        return true;
      default:
        return false;
    }
  }

  public double getRowCpuIoRatio() {
    return rowCpuIoRatio;
  }

  public String getIndexHint() {
    if (options == null) {
      return null;
    }
    return options.getString("ojai.mapr.query.use-index");
  }

  public boolean getForceNonCoveringSort() {
    if (options == null) {
      return false;
    }
    final Boolean optionVal =
        options.getBooleanObj("ojai.mapr.query.force-noncovering-sort");
    if (optionVal == null) {
      return false;
    } else {
      return optionVal;
    }
  }

  public boolean getForceDrill() {
    if (options == null) {
      return false;
    }
    final Boolean optionVal =
        options.getBooleanObj("ojai.mapr.query.force-drill");
    if (optionVal == null) {
      return false;
    } else {
      return optionVal;
    }
  }

  private long timeout = TIMEOUT_NONE;
  private boolean built;
  private boolean isSortLimit;

  long getTimeout() {
    return timeout;
  }

  /**
   * @param timeoutInMilliseconds the duration of time beyond which we should stop producing documents and instead return an error to the client
   * @throws IllegalArgumentException if the timeout is not positive
   */
  @Override
  public OjaiQuery setTimeout(long timeoutInMilliseconds) throws IllegalArgumentException {
    checkNotBuilt();
    // A zero timeout is rejected as well, although the message says only "negative".
    Preconditions.checkArgument(timeoutInMilliseconds > 0, "timeout must not be negative");
    timeout = timeoutInMilliseconds;
    return this;
  }

  public boolean isBuilt() {
    return built;
  }

  public boolean isSortLimit() {
    return isSortLimit;
  }

  /**
   * Builds the condition and analyzer and computes derived query state;
   * afterwards the query can no longer be modified.
   */
  @Override
  public OjaiQuery build() {
    checkNotBuilt();
    if (!condition.isBuilt()) {
      condition.build();
    }

    // force QueryAnalyzer to build now
    QueryAnalyzer queryAnalyzer = getQueryAnalyzer();
    queryAnalyzer.build();

    // _id is returned for star and unprojected queries, or when it is selected explicitly.
    includeId = isStarQuery ||
        projectedFieldSet.size() == 0 ||
        projectedFieldSet.contains(DocumentConstants.ID_FIELD);

    // a sorted query with a small enough limit can be sorted on the client
    isSortLimit = (limit != LIMIT_NONE &&
        limit <= MAX_CLIENT_SORT_LIMIT &&
        sortKeys != null &&
        sortKeys.size() > 0);

    // The per-query option overrides the system property. Integer types are widened to double, and
    // other types are rejected.
    rowCpuIoRatio = ROW_CPU_IO_RATIO;
    // Get per-query value (if set) for the CPU to IO ratio
    if(options != null) {
      Value optionVal = options.getValue(ROW_CPU_IO_RATIO_NAME);
      if(optionVal != null) {
        switch(optionVal.getType()) {
          case INT:
            rowCpuIoRatio = optionVal.getInt();
            break;
          case LONG:
            rowCpuIoRatio = optionVal.getLong();
            break;
          case SHORT:
            rowCpuIoRatio = optionVal.getShort();
            break;
          case FLOAT:
            rowCpuIoRatio = optionVal.getFloat();
            break;
          case DOUBLE:
            rowCpuIoRatio = optionVal.getDouble();
            break;
          default:
            throw new IllegalArgumentException(ROW_CPU_IO_RATIO_NAME + " must be a type that can fit in a double");
        }
      }
      // The positivity check runs only when options exist, so a nonpositive system-property value
      // passes unchecked.
      if(rowCpuIoRatio <= 0.0d) {
        throw new IllegalArgumentException(ROW_CPU_IO_RATIO_NAME + " must be a positive number");
      }
    }

    // This is set last so that an exception above leaves the query unbuilt and still modifiable.
    built = true;
    return this;
  }

  private void checkNotBuilt() {
    Preconditions.checkState(!built, "The OJAI Query is already built!");
  }

  public boolean includeId() {
    return includeId;
  }

  /**
   * Sorts ascending by the given field paths.
   */
  @Override
  public OjaiQuery orderBy(String... stringPaths) throws IllegalArgumentException {
    checkNotBuilt();
    Preconditions.checkArgument(stringPaths != null && stringPaths.length > 0, "no sort keys specified");
    orderBy(Fields.toFieldPathArray(stringPaths));
    return this;
  }

  public boolean hasOrderBy() {
    return sortKeys != null && sortKeys.size() > 0;
  }

  /**
   * @return set of field paths in the ORDER BY
   */
  public Set<FieldPath> getOrderByFields() {
    Set<FieldPath> fields = Sets.newHashSet();
    if (hasOrderBy()) {
      for (SortKey sortKey : sortKeys) {
        fields.add(sortKey.fieldPath);
      }
    }
    return fields;
  }

  /** @return the sort ordering for the given field, IndexFieldDesc.Order.None if field is not part of ORDER BY */
  public IndexFieldDesc.Order getFieldOrdering(FieldPath fieldPath) {
    if (sortKeys == null) {return IndexFieldDesc.Order.None;}
    for (SortKey sortKey : sortKeys) {
      if (sortKey.fieldPath.equals(fieldPath)) {
        return sortKey.order;
      }
    }
    return IndexFieldDesc.Order.None;
  }

  @Override
  public OjaiQuery orderBy(FieldPath... fieldPaths) throws IllegalArgumentException {
    checkNotBuilt();
    // Each path is appended in ascending order. Repeated orderBy calls add keys and never replace
    // earlier ones.
    Preconditions.checkArgument(fieldPaths != null && fieldPaths.length > 0, "no sort keys specified");
    for (FieldPath fieldPath : fieldPaths) {
      orderBy(fieldPath, SortOrder.ASC);
    }
    return this;
  }

  @Override
  public OjaiQuery orderBy(String field, String order) throws IllegalArgumentException {
    return orderBy(FieldPath.parseFrom(field), SortOrder.valueOf(order));
  }

  @Override
  public OjaiQuery orderBy(String field, SortOrder order) throws IllegalArgumentException {
    return orderBy(FieldPath.parseFrom(field), order);
  }

  @Override
  public OjaiQuery orderBy(FieldPath fieldPath, SortOrder sortOrder) throws IllegalArgumentException {
    checkNotBuilt();
    com.google.common.base.Preconditions.checkArgument(fieldPath != null, "fieldPath must be non-null");
    com.google.common.base.Preconditions.checkArgument(sortOrder != null, "sortOrder must be non-null");
    if (sortKeys == null) {
      sortKeys = new LinkedList<>();
    }
    possiblyNeedProjection = true;
    sortKeys.add(new SortKey(fieldPath, sortOrder));
    return this;
  }

  public boolean hasProjectionWithArrayIndex() {
    return hasProjectionWithArrayIndex;
  }



  /* Deep copy of a document. */
  private static Document copy(Document doc) {
    Preconditions.checkNotNull(doc);
    DocumentBuilder docBuilder = new DBDocumentBuilder();
    Documents.writeReaderToBuilder(doc.asReader(), docBuilder);
    return docBuilder.getDocument();
  }

  @Override
  public OjaiQuery offset(long offset) throws IllegalArgumentException {
    checkNotBuilt();
    Preconditions.checkArgument(offset >= 0L, "offset must be non-negative");
    this.offset = offset;
    return this;
  }

  @Override
  public OjaiQuery limit(long limit) throws IllegalArgumentException {
    checkNotBuilt();
    Preconditions.checkArgument(limit >= 0L, "limit must be non-negative");
    this.limit = limit;
    return this;
  }

  /**
   * The analyzer is created lazily from the condition and cached. Creating it after build is
   * forbidden, so build forces it to exist first.
   */
  QueryAnalyzer getQueryAnalyzer() {
    if (queryAnalyzer == null) {
      Preconditions.checkState(!built);
      queryAnalyzer = new QueryAnalyzer();
      condition.visit(queryAnalyzer);
    }
    return queryAnalyzer;
  }

  /**
   * Builds the SQL text of this query.
   * @param engineName   name of the SQL engine for translation
   * @param tableName  name to insert into the query
   * @return the text of the SQL query
   */
  public String buildSqlString(String engineName, String tableName) {
    QueryAnalyzer queryAnalyzer = this.getQueryAnalyzer();
    return queryAnalyzer.buildSql(projectedFieldSet, engineName, tableName, sortKeys, offset, limit);
  }

  /**
   * Returns true if condition is {@code _id in (id1, id2...)}
   *
   */
  public boolean isIdIn() {
    // Validate it is a 'union' query
    QueryAnalyzer queryAnalyzer = getQueryAnalyzer();
    if(!queryAnalyzer.isUnion()) {
      return false;
    }

    // Check if all predicates are top level
    Set<Expression> otherPredicates = queryAnalyzer.getOtherPredicates();
    if (otherPredicates.size() > 0) {
      return false;
    }

    // Check that the only top level predicates are in or = on the _id field
    Map<FieldPath, List<NaryOperator>> topRelations = queryAnalyzer.getTopRelations();
    if (topRelations.size() != 1) {
      return false;
    }
    List<NaryOperator> relOps = topRelations.get(DocumentConstants.ID_FIELD);
    if (relOps == null) {
      return false;
    }
    int notEquality = 0;
    for (NaryOperator relOp : relOps) {
      final String opName = relOp.opName;
      // All _id relations must be = or in. Any other operator disqualifies the query.
      if(!opName.equals("=") && !opName.equals("in")){
        notEquality++;
      }
    }
    if(notEquality > 0){
      return false;
    }
    return true;
  }

  /**
   * Two queries match here when they differ only in limit, offset or literal values: only the
   * presence of a limit or offset is compared, never its number. Projected fields are compared by
   * walking both hash sets in step, which relies on equal sets of FieldPath iterating in the same
   * order. A null sortKeys list and an empty one count as equal.
   */
  public boolean structuralEquals(OjaiQuery otherQuery) {
    /* When new members are added to the query, adjust this equality test. */

    if ((this.limit == LIMIT_NONE) != (otherQuery.limit == LIMIT_NONE)) {
      return false;
    }
    if ((this.offset == OFFSET_NONE) != (otherQuery.offset == OFFSET_NONE)) {
      return false;
    }
    if (this.projectedFieldSet.size() != otherQuery.projectedFieldSet.size()) {
      return false;
    }
    Iterator<FieldPath> otherIter = otherQuery.projectedFieldSet.iterator();
    for (FieldPath fieldPath : this.projectedFieldSet) {
      final FieldPath otherFieldPath = otherIter.next();
      if (!fieldPath.equals(otherFieldPath)) {
        return false;
      }
    }
    if (this.options == null) {
      if (otherQuery.options != null) {
        return false;
      }
    }
    else if (otherQuery.options == null) {
      return false;
    }
    else if (!this.options.equals(otherQuery.options)) {
      return false;
    }
    if (!getQueryAnalyzer().structuralEquals(otherQuery.getQueryAnalyzer())) {
     return false;
    }
    if (this.sortKeys == null && otherQuery.sortKeys != null && otherQuery.sortKeys.size() != 0){
      return false;
    }
    if (this.sortKeys != null) {
      if (otherQuery.sortKeys == null || otherQuery.sortKeys.size() == 0){
        return false;
      }
      if (this.sortKeys.size() != otherQuery.sortKeys.size()) {
        return false;
      }
      Iterator<SortKey> otherSortIter = otherQuery.sortKeys.iterator();
      for (SortKey sortKey : this.sortKeys) {
        final SortKey otherKey = otherSortIter.next();
        if (!sortKey.fieldPath.equals(otherKey.fieldPath)) {
          return false;
        }
        if (sortKey.sortOrder != otherKey.sortOrder){
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Must stay consistent with structuralEquals: it blends only whether limit and offset are set,
   * never their numbers. For example, limit(10) and limit(500) hash alike because both blend 7.
   * Any member added to structuralEquals needs a matching blend here.
   */
  public int structuralHashCode() {

    int hash = HASH_SEED;
    hash = blendHash(hash, (((limit != LIMIT_NONE) ? 7L : -1L)));
    hash = blendHash(hash, (((offset != OFFSET_NONE) ? 11L : 0L)));
    for (FieldPath fieldPath : projectedFieldSet) {
      hash = blendHash(hash, fieldPath.hashCode());
    }
    if (options != null) {
      hash = blendHash(hash,options.hashCode());
    }
    hash = blendHash(hash, getQueryAnalyzer().structuralHashCode());
    if (sortKeys != null)
      for (SortKey sortKey : sortKeys) {
        hash = blendHash(hash, sortKey.fieldPath.hashCode());
        hash = blendHash(hash, sortKey.sortOrder.hashCode());
      }
    return hash;
  }

}
