/*
 * Checks that a secondary index of a JSON table matches its primary table, in both directions.
 * parseArgs finds the named index and turns its indexed and included field descriptors into JSON
 * paths, which are stored in the outer fields that every worker reads. runVerify then runs two
 * pools in sequence: one task per primary tablet looks up each table row in the index, then one
 * task per index tablet looks up each index row in the table. The workers add their findings to
 * one shared set of atomic counts. The index version picks the comparison: v6dot0 compares
 * projected documents directly, and later versions compare index-key value combinations through
 * DocumentProjectionComparator.
 */
package com.galvitor.index.tools;

import com.galvitor.db.Admin;
import com.galvitor.db.MetaTable;
import com.galvitor.db.Table;
import com.galvitor.db.TabletInfo;
import com.galvitor.db.exceptions.DBException;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.impl.MapRDBIndexImpl;
import com.galvitor.db.impl.MapRDBTableImplHelper;
import com.galvitor.db.index.IndexDesc;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.mapreduce.tools.impl.FailureTracker;
import com.galvitor.db.rowcol.KeyValue;
import com.galvitor.db.scan.ScanRange;
import com.galvitor.db.util.DocumentProjectionComparator;
import com.galvitor.db.util.IndexKeyComponentValueExtractor;
import com.galvitor.fs.MapRFileSystem;
import com.galvitor.fs.proto.Dbserver;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;
import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.FieldPath;
import org.ojai.Value;
import org.ojai.store.QueryCondition;
import org.ojai.types.ODate;
import org.ojai.types.OTime;
import org.ojai.types.OTimestamp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hadoop Tool entry point; the instance fields below are filled once by parseArgs and then only
 * read by the worker threads of the inner classes.
 */
public class VerifyIndex extends Configured
        implements Tool {
    private static final Logger LOG = LoggerFactory.getLogger(VerifyIndex.class);

    public static final String NAME = "verifyindex";

    /**
     * Primary table path from -path; parseArgs exits unless it exists and is a JSON table.
     */
    String PriPath;
    Table priTable = null;
    String IndexName;
    String IndexFid;
    Table indexTable = null;
    /**
     * numThreads stays 0 when -numthreads is absent, and parseArgs then replaces it with
     * defaultNumThreads; it sizes both thread pools.
     */
    int defaultNumThreads = 16;
    int numThreads = 0;
    /**
     * JSON paths of the indexed fields, in the descriptor's order, rebuilt from column family plus
     * qualifier.
     */
    List<String> indexFields = null;
    /**
     * JSON paths of the included fields, built the same way as indexFields.
     */
    List<String> includedFields = null;
    List<String> allFields = null;
    /**
     * allFieldsArr holds the indexed paths followed by the included paths; it is the projection
     * used for primary reads, so equality checks see only these fields.
     */
    String[] allFieldsArr = null;
    boolean exitOnFirstDiff;
    /**
     * Indexed field descriptors in key order; run6dot0 builds one condition per entry from them.
     */
    List<IndexFieldDesc> indexFieldList = new ArrayList<>();
    /**
     * Stays v6dot0 when the descriptor carries no version; this value alone decides between
     * run6dot0 and run6dot1.
     */
    Dbserver.SIndexInfo.Version siVersion = Dbserver.SIndexInfo.Version.v6dot0;

    /**
     * Configuration keys that setupConfParmas writes the parsed options under.
     */
    static final String priPathConf = "maprdb.mapreduce.inputtable";
    static final String indexNameConf = "indexNameconf";
    static final String exitOnFirstDiffConf = "exitonfirstdiffconf";

    /**
     * Names for the three kinds of difference that VerifyIndexCounter tallies.
     */
    public enum COUNTERS {
        NUM_ROWS_MISSING_IN_PRIMARY,
        NUM_ROWS_MISSING_IN_INDEX,
        NUM_ROWS_MISMATCH
    }

    public static String getOpsForTableName(String table) {
        return "OpsForTable_" + table;
    }

    @Override
    public int run(String[] args) throws Exception {
        parseArgs(args);
        Configuration conf = this.getConf();
        setupConfParmas(conf);
        DoVerifyIndex dowork = new DoVerifyIndex();
        return dowork.runVerify();
    }

    /**
     * Copies the parsed path, index name and first-exit flag into the Hadoop configuration.
     */
    private void setupConfParmas(Configuration conf) {
        conf.set(priPathConf, PriPath);
        conf.set(indexNameConf, IndexName);
        conf.setBoolean(exitOnFirstDiffConf, exitOnFirstDiff);

    }

    /**
     * Options are matched case-insensitively; -h or any unknown token calls Usage, which exits the
     * JVM with status 1, so this method only returns once the arguments and the index are valid.
     */
    public void parseArgs(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-h")) {
                Usage(null);
            } else if (args[i].equalsIgnoreCase("-path")) {
                // The value is read from the next argument, and the pre-increment makes the loop
                // skip past it.
                PriPath = args[++i];
            } else if (args[i].equalsIgnoreCase("-index")) {
                IndexName = args[++i];
            } else if (args[i].equalsIgnoreCase("-numthreads")) {
                // A non-numeric value makes parseInt throw NumberFormatException, which reaches
                // main and gives exit status 1.
                numThreads = Integer.parseInt(args[++i]);
            } else if (args[i].equalsIgnoreCase("-first_exit")) {
                exitOnFirstDiff = true;
            } else {
                Usage(null);
            }
        }
        if ((PriPath == null) || (IndexName == null)) {
            Usage("missing table path or index name.");
        }
        if (numThreads == 0)
            numThreads = defaultNumThreads;

        // A fresh Configuration is used here instead of getConf(); the cast assumes the default
        // file system is a MapRFileSystem.
        Configuration conf = new Configuration();
        MapRFileSystem mfs = (MapRFileSystem) FileSystem.get(conf);
        Admin admin = MapRDBImpl.newAdmin(conf);
        Path priPath = new Path(PriPath);
        if (!mfs.exists(priPath)) {
            Usage("table: " + priPath + " does not exist");
        }

        if (!mfs.isJsonTable(priPath)) {
            Usage("table: " + priPath + " is not a JSON table. This tool only supports JSON tables");
        }
        Collection<IndexDesc> tableIndexList = admin.getTableIndexes(priPath);
        boolean isIndexFind = false;
        // The index is matched by exact, case-sensitive name; only the first match is used because
        // of the break below.
        for (IndexDesc rd : tableIndexList) {
            if (!rd.getIndexName().equals(IndexName))
                continue;
            if (rd.getIndexInfo().hasVersion()) {
                siVersion = rd.getIndexInfo().getVersion();
            }
            IndexFid = rd.getIndexFid();
            List<IndexFieldDesc> idxFieldsDesc = rd.getIndexedFields();
            Collection<IndexFieldDesc> incFieldsDesc = rd.getIncludedFields();
            // The descriptor objects are kept as well as the paths, because run6dot0 needs their
            // FieldPath values.
            indexFieldList.addAll(idxFieldsDesc);

            indexFields = new ArrayList<String>();
            includedFields = new ArrayList<String>();
            allFields = new ArrayList<String>();
            for (IndexFieldDesc id : idxFieldsDesc) {
                // Each indexed field path is resolved to a column family id and qualifier, and the
                // family whose id matches is used to rebuild the full JSON path that the table's
                // find calls accept.
                List<Dbserver.ColumnFamilyAttr> famattr = mfs.listColumnFamily(new Path(PriPath), false);
                Map<Integer, FieldPath> cfQual = MapRDBTableImplHelper.getOneCFQualifier(id.getFieldPath(),
                        MapRDBTableImplHelper.getCFIdPathMap(famattr), false);
                // toArray(new Integer[1]) yields at least one slot, and only slot 0, the map's
                // first key, is compared against the family ids.
                Integer[] cfIdSet = cfQual.keySet().toArray(new Integer[1]);
                for (Dbserver.ColumnFamilyAttr cf : famattr) {
                    if (cf.getSchFamily().getId() == cfIdSet[0]) {
                        indexFields.add(MapRDBTableImplHelper.cfQualifierToJsonPath(cf.getSchFamily().getName(),
                                cfQual.get(cfIdSet[0]).asPathString(), famattr).toString());
                    }
                }
            }

            // Included fields go through the same family and qualifier mapping as the indexed
            // fields above.
            for (IndexFieldDesc id : incFieldsDesc) {
                List<Dbserver.ColumnFamilyAttr> famattr = mfs.listColumnFamily(new Path(PriPath), false);
                Map<Integer, org.ojai.FieldPath> cfQual = MapRDBTableImplHelper.getOneCFQualifier(id.getFieldPath(),
                        MapRDBTableImplHelper.getCFIdPathMap(famattr), false);
                Integer[] cfIdSet = cfQual.keySet().toArray(new Integer[1]);
                for (Dbserver.ColumnFamilyAttr cf : famattr) {
                    if (cf.getSchFamily().getId() == cfIdSet[0]) {
                        includedFields.add(MapRDBTableImplHelper.cfQualifierToJsonPath(cf.getSchFamily().getName(),
                                cfQual.get(cfIdSet[0]).asPathString(), famattr).toString());
                    }
                }
            }

            // Order matters: indexed paths come first and included paths after them in the
            // projection array.
            allFields.addAll(indexFields);
            allFields.addAll(includedFields);
            allFieldsArr = allFields.toArray(new String[allFields.size()]);
            isIndexFind = true;
            // Resolves the index's own table, whose tablets drive the second pass in runVerify.
            indexTable = MapRDBImpl.getIndexTable(rd);
            break;
        }
        if (!isIndexFind) {
            Usage("Index: " + IndexName + " is not a valid index of table " + PriPath);
        }
    }

    /**
     * The ERROR line is printed only for a non-empty message; the usage text is always printed and
     * the JVM always exits with status 1, so no caller continues after this call.
     */
    public static void Usage(String errorMsg) {
        if ((errorMsg != null) && (errorMsg.length() > 0)) {
            System.err.println("ERROR: " + errorMsg);
        }
        System.err.println("Usage: verifyindex -path <table path> -index <index name>\n" +
                "[-first_exit] Exit when first difference is found.\n" +
                "[-numthreads <numThreads> (default:16)]\n");
        System.exit(1);
    }

    /**
     * One instance is shared by every worker of both passes; AtomicInteger keeps concurrent
     * increments from being lost.
     */
    class VerifyIndexCounter {
        private AtomicInteger numMissingEntriesInPrimary = new AtomicInteger(0);
        private AtomicInteger numMissingEntriesInIndex = new AtomicInteger(0);
        private AtomicInteger numMissMatchEntries = new AtomicInteger(0);

        // Accessor methods for primary table and index table entries missing count
        int getNumMissingEntriesInPrimary() {
            return numMissingEntriesInPrimary.get();
        }

        void incrementNumMissingEntriesInPrimary() {
            numMissingEntriesInPrimary.incrementAndGet();
        }

        int getNumMissingEntriesInIndex() {
            return numMissingEntriesInIndex.get();
        }

        void incrementNumMissingEntriesInIndex() {
            numMissingEntriesInIndex.incrementAndGet();
        }

        // Accessor methods for missmatch entries
        int getNumMissMatchEntries() {
            return numMissMatchEntries.get();
        }

        void incrementNumMissMatchEntries() {
            numMissMatchEntries.incrementAndGet();
        }
    }

    /**
     * Runs both verification passes and reports the totals; its inner VerifyThread reads the outer
     * tool's fields directly.
     */
    private class DoVerifyIndex implements FailureTracker {
        private final Logger logger = LoggerFactory.getLogger(DoVerifyIndex.class);

        /**
         * The first pass creates one task per primary tablet with direction true, and the second
         * creates one task per index tablet with direction false. With 3 primary and 5 index
         * tablets, the array has length 5: the first pass fills slots 0 to 2, and the second
         * overwrites slots 0 to 4.
         */
        public int runVerify() throws Exception {
            priTable = MapRDBImpl.getTable(PriPath);
            TabletInfo[] tablets = priTable.getTabletInfos();
            TabletInfo[] itablets = indexTable.getTabletInfos();
            ExecutorService executor = Executors.newFixedThreadPool(numThreads);
            VerifyThread[] threads;
            // The array is sized to the larger tablet count so both passes can reuse it.
            if (tablets.length > itablets.length) {
                threads = new VerifyThread[tablets.length];
            } else {
                threads = new VerifyThread[itablets.length];
            }

            VerifyIndexCounter c = new VerifyIndexCounter();

            for (int i = 0; i < tablets.length; i++) {
                // The tablet condition limits each scan to that tablet's key range; the
                // constructor opens the scan iterator here, on the calling thread, before the task
                // is queued.
                threads[i] = new VerifyThread(tablets[i].getCondition(), c, true);
                executor.execute(threads[i]);
            }
            // shutdown stops new submissions, and the spin loop waits until every queued task has
            // ended, so the second pass never overlaps the first.
            executor.shutdown();
            while (!executor.isTerminated()) {
            }

            ExecutorService executor2 = Executors.newFixedThreadPool(numThreads);
            // Only the first tablets.length slots hold first-pass tasks; a task whose run threw
            // keeps completed false and fails the whole check here.
            for (int i = 0; i < tablets.length; i++) {
                if (!threads[i].isCompleted()) {
                    logger.error("Thread '{}' did not finish successfully. Exiting...", i);
                    return -1;
                }
            }
            for (int i = 0; i < itablets.length; i++) {
                threads[i] = new VerifyThread(itablets[i].getCondition(), c, false);
                executor2.execute(threads[i]);
            }
            executor2.shutdown();
            while (!executor2.isTerminated()) {
            }
            // When there are fewer index tablets than primary ones, the slots past itablets.length
            // still hold first-pass tasks, which were already confirmed complete.
            for (int i = 0; i < threads.length; i++) {
                if (!threads[i].isCompleted()) {
                    logger.error("Thread '{}' did not finish successfully. Exiting...", i);
                    return -1;
                }
            }
            // With -first_exit the result is -1 when a difference was found, and the summary is
            // not printed.
            if (exitOnFirstDiff && (c.getNumMissMatchEntries() > 0 || c.getNumMissingEntriesInIndex() > 0
                    || c.getNumMissingEntriesInPrimary() > 0)) {
                System.out.println("Exiting after finding first mismatch");
                return -1;
            }
            // The summary is printed only when the first-exit branch above did not return.
            int numMissingIndexEntries = c.getNumMissingEntriesInIndex();
            int numMissingPrimaryEntries = c.getNumMissingEntriesInPrimary();
            int numMismatchEntries = c.getNumMissMatchEntries();
            System.out.println("Number of rows in table but not in index: " + numMissingIndexEntries);
            System.out.println("Number of rows in index but not in table: " + numMissingPrimaryEntries);
            System.out.println("Mismatch row count: " + numMismatchEntries);

            // Success needs all three counts at zero (a row missing on either side fails too).
            if (c.getNumMissMatchEntries() == 0 && numMissingIndexEntries == 0 && numMissingPrimaryEntries == 0) {
                assert (c.getNumMissingEntriesInIndex() == 0);
                assert (c.getNumMissingEntriesInPrimary() == 0);
                return 0;
            }

            return -1;
        }

        public void notifyMismatch() {
        }

        /**
         * Reports the -first_exit flag to the FailureTracker contract.
         */
        public boolean shouldExit() {
            return exitOnFirstDiff;
        }

        /**
         * Scans one tablet in one direction and records each difference in the shared counter;
         * System.out is shared by all tasks, so reports from different tablets may interleave.
         */
        class VerifyThread implements Runnable {
            /**
             * Set true only when run ends normally, including the early returns under -first_exit;
             * an exception leaves it false, which runVerify treats as failure.
             */
            private boolean completed = false;
            Iterator<Document> itr = null;
            VerifyIndexCounter vic = null;
            boolean ScanPri = false;

            public boolean isCompleted() {
                return completed;
            }

            /**
             * When direction is true, the task scans the primary table with the allFieldsArr
             * projection. When it is false, it scans the index with decoding switched on, so index
             * rows come back as documents that carry the field values.
             */
            public VerifyThread(QueryCondition qcond, VerifyIndexCounter vc, boolean direction) throws Exception {
                if (direction)
                    itr = priTable.find(qcond, allFieldsArr).iterator();
                else
                    itr = ((MapRDBIndexImpl) indexTable).setDecodeIndexValues(true).find(qcond).iterator();
                vic = vc;
                ScanPri = direction;
            }

            @Override
            public void run() {
                // Any version other than v6dot0 takes the combination-based comparison.
                if (siVersion == Dbserver.SIndexInfo.Version.v6dot0) {
                    run6dot0();
                } else {
                    run6dot1();
                }

            }

            /**
             * Table-to-index pass: builds a condition that pins _id and every indexed value of the
             * table row, then searches each index scan range for it. Index-to-table pass: fetches
             * the table row by id and compares whole projected documents.
             */
            public void run6dot0() {
                org.ojai.Document siDoc = null;
                org.ojai.Document priDoc = null;

                if (ScanPri) {
                    while (itr.hasNext()) {
                        priDoc = itr.next();
                        // The AND group collects the _id equality plus one clause per indexed
                        // field.
                        QueryCondition c = MapRDBImpl.newCondition().and();
                        c.is("_id", QueryCondition.Op.EQUAL, priDoc.getIdString());
                        for (IndexFieldDesc fd : indexFieldList) {
                            org.ojai.FieldPath fp = fd.getFieldPath();
                            // An indexed field absent from the row must also be absent in the
                            // index entry, so notExists is required.
                            if (priDoc.getValue(fp) == null) {
                                c.notExists(fp);
                                continue;
                            }
                            // Each scalar type uses the typed getter that matches its is overload;
                            // types not listed, such as arrays or maps, add no clause, which
                            // leaves that field unconstrained.
                            switch (priDoc.getValue(fp).getType()) {
                                case NULL:
                                    c.typeOf(fp, Value.Type.NULL);
                                    break;
                                case STRING:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getString(fp));
                                    break;
                                case BYTE:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getByte(fp));
                                    break;
                                case SHORT:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getShort(fp));
                                    break;
                                case INT:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getInt(fp));
                                    break;
                                case LONG:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getLong(fp));
                                    break;
                                case FLOAT:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getFloat(fp));
                                    break;
                                case DOUBLE:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getDouble(fp));
                                    break;
                                case DECIMAL:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getDecimal(fp));
                                    break;
                                case DATE:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getDate(fp));
                                    break;
                                case TIME:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getTime(fp));
                                    break;
                                case TIMESTAMP:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getTimestamp(fp));
                                    break;
                                case INTERVAL:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getInterval(fp));
                                    break;
                                case BINARY:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getBinary(fp));
                                    break;
                                case BOOLEAN:
                                    c.is(fp, QueryCondition.Op.EQUAL, priDoc.getBoolean(fp));
                                    break;
                                default:
                                    break;
                            }
                        }
                        // close ends the AND group, and build finalises the condition before the
                        // index metadata turns it into ranges.
                        c.close().build();
                        MetaTable indexMetaTable = indexTable.getMetaTable();
                        // The index metadata splits the condition into scan ranges; a range's own
                        // condition, when present, is ANDed with the pinned condition.
                        List<ScanRange> scanRanges = indexMetaTable.getScanRanges(c);
                        boolean idFound = false;
                        for (ScanRange range : scanRanges) {
                            QueryCondition finalCond = null;
                            if (!range.getCondition().isEmpty()) {
                                finalCond = MapRDBImpl.newCondition().and().condition(c).condition(range.getCondition()).close().build();
                            } else {
                                finalCond = c;
                            }
                            // try-with-resources closes each range's stream even when one of the
                            // checks below throws.
                            try (DocumentStream siStream = indexTable.find(finalCond)) {
                                Iterator<Document> siitr = siStream.iterator();
                                if (!siitr.hasNext()) {
                                    continue;
                                }
                                siDoc = siitr.next();
                                Value priDocId = priDoc.getId();
                                Value indexDocId = siDoc.getId();
                                // Because _id was pinned in the condition, any returned row with a
                                // different id means the lookup itself went wrong.
                                if (!priDocId.equals(indexDocId)) {
                                    throw new DBException("Verify process fails with wrong matching result!");
                                }
                                // A hit in a second range after an earlier one is treated as a
                                // duplicate, and the throw leaves this task incomplete.
                                if (idFound) {
                                    throw new DBException("Multiple documents with the same Id found in different Scan Ranges!");
                                } else {
                                    idFound = true;
                                    if (siitr.hasNext()) {
                                        throw new DBException("Multiple documents with the same Id found within one Scan Range!");
                                    } else {
                                        // An equal document stops the range loop; an unequal one
                                        // lets the loop go on, so a further hit in a later range
                                        // still raises the duplicate error above.
                                        if (siDoc.equals(priDoc)) {
                                            //Continue execution with this finding
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Only a row that no range returned is counted as missing from the index.
                        if (!idFound) {
                            vic.incrementNumMissingEntriesInIndex();
                            System.out.println("Missing Document in Index:\n" + priDoc + "\n");
                            if (exitOnFirstDiff) {
                                completed = true;
                                return;
                            }
                        }
                    }
                } else {
                    // The primary lookup uses the same projection as the first pass, so equals
                    // compares only indexed and included fields.
                    while (itr.hasNext()) {
                        siDoc = itr.next();
                        org.ojai.Value _idValue = siDoc.getId();
                        priDoc = priTable.findById(_idValue, allFieldsArr);
                        // A null result means the index holds an id that the table does not have.
                        if (priDoc == null) {
                            vic.incrementNumMissingEntriesInPrimary();
                            System.out.println("Unknown Document in Index:\n" + siDoc + "\n");
                            if (exitOnFirstDiff) {
                                completed = true;
                                return;
                            }
                            continue;
                        }
                        if (!priDoc.equals(siDoc)) {
                            vic.incrementNumMissMatchEntries();
                            System.out.println("Mismatch Document Found!\nTable side --> " + priDoc + "\nIndex side --> " + siDoc);
                            if (exitOnFirstDiff) {
                                completed = true;
                                return;
                            }
                        }
                    }
                }
                completed = true;
            }

            /**
             * Prints one combination on a line, showing MissingValue entries by that word and
             * every element followed by a comma.
             */
            void printValues(Object[] l) {
                for (Object o : l) {
                    if (o instanceof IndexKeyComponentValueExtractor.MissingValue) {
                        System.out.print("MissingValue, ");
                    } else {
                        System.out.print("" + o + ", ");
                    }
                }
                System.out.println("");
            }

            /**
             * KeyValue wrappers are unwrapped first. A null value requires a NULL type, and a
             * MissingValue or the missing-value marker string requires the field to be absent.
             * Scalars and dates become equalities, and lists and maps become whole-value equals.
             * Any other type is logged and adds no clause.
             */
            private void addCondition(QueryCondition c, String idxField, Object value) {
                if (value instanceof KeyValue) {
                    value = ((KeyValue) value).getObject();
                }
                if (value == null) {
                    c.typeOf(idxField, Value.Type.NULL);
                } else if (value instanceof com.galvitor.db.util.IndexKeyComponentValueExtractor.MissingValue) {
                    c.notExists(idxField);
                } else if (value instanceof String) {
                    String s = (String) value;
                    // The marker string is handled as a missing field, not as a literal value.
                    if (s.equals("$JSONMISSINGVALUE")) {
                        c.notExists(idxField);
                    } else {
                        c.is(idxField, QueryCondition.Op.EQUAL, (String) value);
                    }
                } else if (value instanceof Byte) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Byte) value);
                } else if (value instanceof Short) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Short) value);
                } else if (value instanceof Integer) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Integer) value);
                } else if (value instanceof Long) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Long) value);
                } else if (value instanceof Float) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Float) value);
                } else if (value instanceof Double) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Double) value);
                } else if (value instanceof ODate) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (ODate) value);
                } else if (value instanceof OTime) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (OTime) value);
                } else if (value instanceof OTimestamp) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (OTimestamp) value);
                } else if (value instanceof Boolean) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (Boolean) value);
                } else if (value instanceof byte[]) {
                    // Raw byte arrays are wrapped so they use the ByteBuffer overload.
                    c.is(idxField, QueryCondition.Op.EQUAL, ByteBuffer.wrap((byte[]) value));
                } else if (value instanceof ByteBuffer) {
                    c.is(idxField, QueryCondition.Op.EQUAL, (ByteBuffer) value);
                } else if (value instanceof List) {
                    c.equals(idxField, (List)value);
                } else if (value instanceof Map) {
                    c.equals(idxField, (Map)value);
                } else {
                    logger.error("Object of type " + value.getClass() + " not handled in adding index condition");
                }
            }

            /**
             * Values are positional: values[i] belongs to the i-th field name, so the array must
             * hold at least as many entries as the list.
             */
            private void addIndexConditions(QueryCondition c, List<String> idxFields, Object[] values) {
                int i = 0;
                for (String idxField : idxFields) {
                    addCondition(c, idxField, values[i++]);
                }
            }

            /**
             * Builds an AND of the _id equality and one clause per indexed value, closed and built
             * ready for an index find.
             */
            private QueryCondition createIndexCondition(String docId, List<String> idxFields, Object[] vc) {
                QueryCondition c = MapRDBImpl.newCondition().and();
                c.is("_id", QueryCondition.Op.EQUAL, docId);
                addIndexConditions(c, idxFields, vc);
                c.close().build();
                return c;
            }

            /**
             * The preprocessed array holds the common prefix in slot 0 and two maps in slots 1 and
             * 2, each from a field to its position in the index row's $idx list. Fields in the
             * slot-1 map are grouped under elementAnd on the prefix, so they must match within one
             * array element.
             */
            private QueryCondition createPrimaryCondition(DocumentProjectionComparator dpc, Document doc, List<String> idxFields) {
                Object prep[] = dpc.getIndexFieldsPreprocessedForConditionGeneration();
                String commonPrefix = (prep[0] == null) ? null : (String) prep[0];
                HashMap<String, Integer> m1 = (HashMap<String, Integer>) prep[1];
                HashMap<String, Integer> m2 = (HashMap<String, Integer>) prep[2];

                // Decoded index key values of this index row; the map entries index into this
                // list.
                List<Object> indexedValues = doc.getList("$idx");

                QueryCondition c = MapRDBImpl.newCondition().and();
                c.is("_id", QueryCondition.Op.EQUAL, doc.getIdString());
                if (m1.size() > 0) {
                    c.elementAnd(commonPrefix);
                    for (String k : m1.keySet()) {
                        addCondition(c, k, indexedValues.get(m1.get(k)));
                    }
                    // This close ends only the elementAnd group; the close before build ends the
                    // outer AND.
                    c.close();
                }

                for (String k : m2.keySet()) {
                    addCondition(c, k, indexedValues.get(m2.get(k)));
                }
                c.close().build();
                return c;
            }

            /**
             * Table-to-index pass: every key combination of a row must match exactly one index row
             * with matching included fields, or the task throws. Index-to-table pass: differences
             * are counted and printed.
             */
            public void run6dot1() {
                DocumentProjectionComparator dpc = new DocumentProjectionComparator(indexFields, includedFields);
                // Projection used by both finds, so matchIncluded sees the included fields.
                String[] includedFieldsArr = includedFields.toArray(new String[includedFields.size()]);

                if (ScanPri) {
                    while (itr.hasNext()) {
                        Document priDoc = itr.next();
                        String priDocId = priDoc.getIdString();
                        // If a row yields 3 combinations, 3 index lookups run, and each must
                        // return exactly one row.
                        for (Object[] vc : dpc.getIndexKeyComponentValueCombinations(priDoc)) {
                            QueryCondition c = createIndexCondition(priDocId, indexFields, vc );
                            List<Document> siDL = new ArrayList<>();
                            int siDocCount = 0;
                            try (DocumentStream stream = indexTable.find(c, includedFieldsArr)) {
                                for (Document siDoc : stream) {
                                    // A second row for one combination is logged with its key
                                    // values and aborts the task.
                                    if (++siDocCount > 1) {
                                        logger.error("Got multiple index rows for indexFields");
                                        int i = 0;
                                        for (String idxField : indexFields) {
                                            logger.error("IndexFields " + idxField + " value " + vc[i++]);
                                        }
                                        throw new DBException("Index contains redundant entries for primary table document with 'id' = '" + priDoc.getId() + "'");
                                    }
                                    siDL.add(siDoc);
                                }
                            }

                            // Neither error is counted; the exception leaves completed false, so
                            // runVerify prints a thread failure and returns -1.
                            if (siDocCount == 0) {
                                throw new DBException("Index lacks entries for primary table document with 'id' = '" + priDoc.getId() + "'");
                            } else if (!dpc.matchIncluded(priDoc, siDL.get(0))) {
                                throw new DBException("Index contains redundant entries for primary table document with 'id' = '" + priDoc.getId() + "'");
                            }
                        }
                    }
                } else {
                    while (itr.hasNext()) {
                        Document siDoc = itr.next();
                        // The primary query is rebuilt from this index row's id and decoded key
                        // values.
                        QueryCondition c = createPrimaryCondition(dpc, siDoc, indexFields);
                        int docCounter = 0;

                        try (DocumentStream stream = priTable.find(c, includedFieldsArr)) {
                            for (Document priDoc : stream) {
                                docCounter++;
                                // Every returned document past the first counts as a mismatch, and
                                // so does the first if its included fields differ. With 2 matches
                                // where only the first agrees, the count rises by 1.
                                if (docCounter > 1 || !dpc.matchIncluded(priDoc, siDoc)) {
                                    vic.incrementNumMissMatchEntries();
                                    System.out.println("Mismatch Document Found!\nTable side --> " + priDoc + "\nIndex side --> " + siDoc);
                                    if (exitOnFirstDiff) {
                                        completed = true;
                                        return;
                                    }
                                }
                            }
                        }

                        // No primary document satisfied the key condition, so the index row has no
                        // table row.
                        if (docCounter == 0) {
                            vic.incrementNumMissingEntriesInPrimary();
                            System.out.println("Unknown Document in Index:\n" + siDoc + "\n");
                            if (exitOnFirstDiff) {
                                completed = true;
                                return;
                            }
                        }
                    }
                }
                completed = true;
            }
        }
    }

    /**
     * ToolRunner applies the generic Hadoop options to conf before calling run; any exception
     * gives exit status 1, and otherwise run's result is the status, with -1 appearing as 255 on
     * POSIX systems.
     */
    public static void main(String[] args) throws Exception {
        Configuration conf = new Configuration();
        int ret = 0;
        try {
            ret = ToolRunner.run(conf, new com.galvitor.index.tools.VerifyIndex(), args);
        } catch (Exception e) {
            ret = 1;
            e.printStackTrace();
        }
        System.exit(ret);
    }
}
