package com.galvitor.ojai.store.impl;

import com.galvitor.db.MetaTable;
import com.galvitor.db.Table;
import com.galvitor.db.impl.BaseJsonTable;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.scan.ScanStats;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.ojai.FieldPath;
import org.ojai.store.QueryCondition;

/**
 * <p>Contains information about an index that is eligible to be used in a query; that is, the
 * index will produce correct results in the context of a query.
 */
public class EligibleIndex {

  public final IndexDesc indexDesc;

  @SuppressWarnings("unused")
  public final int scanFields;

  // this is true if the index-related scan can use just the fields in the index descriptor
  public final boolean isCovering;

  public final boolean canBeUsedForSort;

  // condition passed to the index scan
  public final QueryCondition prunedCondition;

  // stats of the index scan itself
  public final ScanStats indexStats;

  // fraction of rows selected by this index
  public final double rowSelectivity;

  public final double ioCost;

  public final double cpuCost;

  // each row produced by the index must be sorted to produce the sort order required by the query
  // this is the cpu cost of that sort
  public final double sortCpuCost;

  // the simple cost for this index; ordering is done on this value
  public final double simpleCost;

  public final int nIndexedFields;
  public final int nIncludedFields;



  /**
   * <p>Constructor.
   * @param indexDesc                                       The index descriptor.
   * @param scanFields                                      The number of fields in the query recognized
   *                                                        by the index, starting with the first field in
   *                                                        the index.
   * @param isCovering                                      {@code true} if scanFields includes all the
   *                                                        indexed and included fields in the index descriptor.
   * @param needsSort                                       indicates whether the query needs the results
   *                                                        of index scan to first be sorted.
   * @param canBeUsedForSort                                True if the index order can be used for the
   *                                                        sort order required by the query.
   * @param ojaiConnection  The OJAI connection.
   * @param ojaiQuery     The query.
   * @param tableStats                                      The table stats.
   * @param sharedPrimaryTable                              The shared table reference.
   * @throws IOException If an I/O error occurred.
   */
  public EligibleIndex(IndexDesc indexDesc, int scanFields, boolean isCovering,
      boolean needsSort, boolean canBeUsedForSort,
      OjaiConnection ojaiConnection,
      OjaiQuery ojaiQuery, ScanStats tableStats, SharedTable sharedPrimaryTable) throws IOException {

    this.indexDesc = indexDesc;
    this.scanFields = scanFields;
    this.isCovering = isCovering;
    this.canBeUsedForSort = canBeUsedForSort;

    // Only the leading prefix of indexed fields counts as key fields: with scanFields 2 and
    // indexed fields (a, b, c), the loop adds a and b and stops on c. A scanFields of 0 leaves the
    // set empty.
    HashSet<FieldPath> keyFields = new HashSet<>();
    int usableFields = 0;
    List<IndexFieldDesc> indexedFields = indexDesc.getIndexedFields();
    for (IndexFieldDesc ifd : indexedFields) {
      if (usableFields++ >= scanFields) {
        break;
      }
      keyFields.add(ifd.getFieldPath());
    }

    QueryAnalyzer queryAnalyzer = ojaiQuery.getQueryAnalyzer();
    // The query expression is reduced to the parts that reference only the key fields, so the
    // condition sent to the index scan can be answered from index keys.
    Expression prunedExpr = queryAnalyzer.getPrunedExpression(keyFields);

    prunedCondition = ExpressionToCondition.convert(prunedExpr, ojaiConnection);

    // scan the index table to get the number of index rows selected by the pruned condition
    try (SharedReleaser<BaseJsonTable> autoReleasedIndex = OjaiDocumentStore.getSharedIndex
            (indexDesc, sharedPrimaryTable)) {
      SharedResource<BaseJsonTable> sharedIndex = autoReleasedIndex.getSharedResource();
      Table indexTable = sharedIndex.get();

      try (MetaTable metaTable = indexTable.getMetaTable()) {
        indexStats = metaTable.getScanStats(prunedCondition);
      }
    }

    long indexEstRows = indexStats.getEstimatedNumRows();
    long tableEstRows = tableStats.getEstimatedNumRows();
    // A table estimate of zero would divide by zero, and an index estimate at or above the table's
    // would give a selectivity above 1, so both cases fall back to 1.0. Example: 250 index rows
    // over 1000 table rows gives 0.25.
    if (tableEstRows == 0 || tableEstRows <= indexEstRows) {
      rowSelectivity = 1.0;
    } else {
      rowSelectivity = (double) indexEstRows / tableEstRows;
    }

    // simple IO cost
    double ioCost = indexStats.getPartitionCount();

    // cpu cost
    double cpuCost = indexEstRows;

    // A non-covering index needs a lookup in the primary table for each index row, which adds one
    // IO and one CPU unit per estimated row.
    if (!isCovering) {
      ioCost += indexEstRows;
      cpuCost += indexEstRows;
    }

    this.ioCost = ioCost;
    this.cpuCost = cpuCost;

    // sort cost = N log N if we can't use the index for the sort
    double sortCpuCost = 0;
    // The indexEstRows guard keeps Math.log away from zero, which would give negative infinity and
    // a NaN product.
    if (needsSort && !canBeUsedForSort && indexEstRows > 0) {
      sortCpuCost = indexEstRows * Math.log(indexEstRows);
    }
    this.sortCpuCost = sortCpuCost;

    // If the table reports zero partitions this division yields infinity or NaN, which then
    // spreads into simpleCost.
    double tableRowsPerPartition =(double) tableStats.getEstimatedNumRows() / tableStats.getPartitionCount();
    // IO is scaled into row units. Example: ioCost 4, 1000 rows per partition and ratio 0.5 give
    // 2000, plus cpuCost and sortCpuCost.
    simpleCost = ioCost * tableRowsPerPartition * ojaiQuery.getRowCpuIoRatio() + cpuCost + sortCpuCost;

    nIndexedFields = indexedFields.size();
    // The _id index is given the largest included-field count, so any comparison on this count
    // ranks it above every secondary index.
    nIncludedFields = indexDesc instanceof IdIndexDesc ?
        Integer.MAX_VALUE : indexDesc.getIncludedFields().size();
  }     // constructor

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(256);
    sb.append("\"EligibleIndex:{\"")
        .append("\"indexName\":\"" + indexDesc.getIndexName() + "\", ")
        .append("\"scanFields\":" + scanFields + ", ")
        .append("\"isCovering\":" + Boolean.toString(isCovering) + ", ")
        .append("\"prunedCondition\":\"" + prunedCondition + "\", ")
        .append("\"rowSelectivity\":" + rowSelectivity + ", ")
        .append("\"ioCost\":" + ioCost + " ,")
        .append("\"cpuCost\":" + cpuCost + " ,")
        .append("\"sortCpuCost\":" + sortCpuCost + " ,")
        .append("\"simpleCost\":" + simpleCost)
        .append("}");
    return sb.toString();
  }


  public static final Comparator<EligibleIndex> COST_COMPARATOR = new Comparator<EligibleIndex>() {
    @Override
    public int compare(EligibleIndex o1, EligibleIndex o2) {
      // Ordering is by simpleCost first, then covering before non-covering, then any other index
      // before the _id index. When both are _id indexes, o1 is ranked later.
      if (o1.simpleCost < o2.simpleCost) {
        return -1;
      } else if (o1.simpleCost > o2.simpleCost) {
        return 1;
      } else { // if the costs are tied, the covering index is preferred
        if (o1.isCovering) {
          if (!o2.isCovering) {
            return -1;
          }
        } else if (o2.isCovering) {
          return 1;
        }

        if (o1.indexDesc instanceof IdIndexDesc) {
          return 1;
        }
        if (o2.indexDesc instanceof IdIndexDesc) {
          return -1;
        }
        return 0;
      }
    }
  };
}
