/*
 * Runs a SQL statement through a Drill session and turns each result row into an OJAI Document.
 * The rows go either to a caller's DocumentListener through streamTo, which blocks until the end,
 * or through a blocking iterator fed by a handoff. Drill calls DocumentResultsListener through a
 * DelegatingResultsListener; each batch is loaded into a RecordBatchLoader, and an OJAI or SQL
 * result processor pulls out its rows one by one. The flags ignoreData and queryCompleted, guarded
 * by the stream's monitor, make sure data arriving after a cancel is dropped and that a completed
 * query is never cancelled in Drill. The Drill session is reference-counted: the constructor takes
 * a reference and closeDerived gives it back.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;
import com.galvitor.ojai.store.impl.results.OjaiResultProcessor;
import com.galvitor.ojai.store.impl.results.QueryResultProcessor;
import com.galvitor.ojai.store.impl.results.SqlResultProcessor;
import com.galvitor.utils.StackTrace;

import io.netty.buffer.DrillBuf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.drill.common.exceptions.UserException;
import org.apache.drill.exec.exception.SchemaChangeException;
import org.apache.drill.exec.memory.BufferAllocator;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.proto.helper.QueryIdHelper;
import org.apache.drill.exec.record.RecordBatchLoader;
import org.apache.drill.exec.rpc.ConnectionThrottle;
import org.apache.drill.exec.rpc.user.QueryDataBatch;
import org.apache.drill.exec.rpc.user.UserResultsListener;
import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;
import org.ojai.Document;
import org.ojai.DocumentListener;
import org.ojai.exceptions.OjaiException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrillDocumentStream extends QueryDocumentStream {
    private static final Logger logger = LoggerFactory.getLogger(DrillDocumentStream.class);

    private final SharedDrillSession sharedDrillSession;

    private final OjaiConnection ojaiConnection;

    private final QueryContext queryContext;

    private final QueryResultProcessor resultProcessor;

    /**
     * Stays null until queryIdArrived runs. A cancel can only be sent to Drill once this is known,
     * so a cancel requested earlier is sent later from queryIdArrived.
     */
    private UserBitShared.QueryId queryId;

    /**
     * Once true, every later batch is released unread and the row loop in dataArrived stops.
     * cancelQuery and submissionFailed set it; readers check it under the stream's monitor.
     */
    private volatile boolean ignoreData;

    private final String sql;

    private final long timeoutMs;

    /** This flag must be set when the {@link UserResultsListener#queryCompleted} is called, because we cannot
     * cancel a Drill query that is already completed
     */
    private volatile boolean queryCompleted;

    /** Source of unique instance ids, used for debug logging.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(0);

    /**
     * Per-instance number used only in debug log lines; the first stream gets 1.
     */
    private final int id = idGenerator.addAndGet(1);

    /**
     * Created by submitQuery and terminated in closeDerived; stays null if no query was ever
     * submitted.
     */
    private DelegatingResultsListener decoupler;

    /**
     * Only set by iterator(); streamTo does not use a handoff.
     */
    private DrillHandoff drillHandoff;

    /**
     * Only set by streamTo. It is counted down on eos, on failure and again at the end of
     * closeDerived, so the blocked streamTo caller is released on any of these.
     */
    private CountDownLatch streamToLatch;

    public DrillDocumentStream(OjaiConnection ojaiConnection, QueryContext queryContext, SharedDrillSession sharedDrillSession) {
        this.ojaiConnection = ojaiConnection;
        this.queryContext = queryContext;
        sql = queryContext.getSql();
        final long queryTimeout;
        final OjaiQuery ojaiQuery = queryContext.getQuery();
        if (ojaiQuery == null) {
            queryTimeout = OjaiQuery.TIMEOUT_NONE;
        } else {
            queryTimeout = ojaiQuery.getTimeout();
        }
        // A missing query and TIMEOUT_NONE both map to Long.MAX_VALUE, an effectively unbounded
        // wait; any other timeout, for example 5000, is used as is.
        timeoutMs = queryTimeout != OjaiQuery.TIMEOUT_NONE ? queryTimeout : Long.MAX_VALUE;
        // OJAI queries get the OJAI result processor; plain SQL gets the SQL processor, which is
        // told whether to leave out the id.
        this.resultProcessor =
                queryContext.isOjaiQuery()  ?
                        new OjaiResultProcessor(queryContext) :
                        new SqlResultProcessor(queryContext.excludeId());
        if (sharedDrillSession != null) {
            // The new stream is chained to existing shared (DrillSession)
            this.sharedDrillSession = sharedDrillSession;
        } else {
            // Sharable instance of DrillSession is not known at the moment
            // so build the new one.
            this.sharedDrillSession = new SharedDrillSession(ojaiConnection, queryContext.getClusterName());
        }

        // Paired with sharedDrillSession.close() in closeDerived. A session passed in by a caller
        // gets one more reference, so the caller and this stream each release their own.
        this.sharedDrillSession.addRef();
    }

    public DrillDocumentStream(OjaiConnection ojaiConnection, QueryContext queryContext) {
        this(ojaiConnection, queryContext, null);
    }

    /**
     * Synchronized so that setting ignoreData and reading queryId cannot interleave with
     * queryIdArrived. If the id is still unknown, nothing is sent to Drill here; queryIdArrived
     * sends the cancel once the id arrives.
     */
    @Override
    protected synchronized void cancelQuery() {
        // from now on, any data arriving from Drill is dropped
        ignoreData = true;

        // ignoreData is already set above, so a repeated call still leaves incoming data dropped
        // but sends nothing further to Drill.
        if (isCanceled()) {
            return;
        }

        if (!queryCompleted) {
            String stringId = queryId != null ? QueryIdHelper.getQueryId(queryId) : "[UNKNOWN]";
            logger.debug("cancelling query " + stringId);
            if (queryId != null) {
                logger.info("Cancelling query " + stringId);
                logger.debug(new StackTrace().toString());
                DrillSession drillSession = sharedDrillSession.getSession();
                drillSession.cancelQuery(queryId);
            }
        }
        super.cancelQuery();
    }

    /**
     * The Drill-facing listener: loads each batch, turns its rows into Documents, forwards them to
     * documentListener, and turns a listener refusal or error into a query cancel.
     */
    private class DocumentResultsListener implements UserResultsListener {

        private final DocumentListener documentListener;

        private final RecordBatchLoader loader;

        public DocumentResultsListener(final BufferAllocator drillAllocator, final DocumentListener documentListener) {
            this.documentListener = documentListener;
            this.loader = new RecordBatchLoader(drillAllocator);
        }

        @Override
        public void queryIdArrived(UserBitShared.QueryId queryId) {
            logger.debug("DocumentResultsListener[" + id + "].queryIdArrived(queryId = " + QueryIdHelper.getQueryId(queryId)
                    + " , sql string = " + sql + ")");
            // Handles a cancel that came before the id: ignoreData is already true but cancelQuery
            // had no id to send, so the cancel is sent now, unless the query has already
            // completed.
            synchronized (DrillDocumentStream.this) {
                DrillDocumentStream.this.queryId = queryId;
                if (ignoreData && !queryCompleted) {
                    logger.info("Cancelling query " + QueryIdHelper.getQueryId(queryId));
                    sharedDrillSession.getSession().cancelQuery(queryId);
                }
            }
        }

        @Override
        public void submissionFailed(UserException ex) {
            logger.debug("DocumentResultsListener[" + id + "].submissionFailed(ex = " + ex + ")");
            // Set so that any batch still in flight is dropped. The listener then gets the
            // failure, with the SQL text in the message.
            synchronized (DrillDocumentStream.this) {
                ignoreData = true;
            }
            final String exMsg = "Drill submissionFailed for " + '"' + queryContext.getSql() + '"';
            documentListener.failed(new OjaiException(exMsg, ex));
        }

        /**
         * Every path that takes a batch's buffer must end here exactly once, either through the
         * normal path at the end of dataArrived, the failed load in dataArrived, or through the
         * exception path in deliverDocument.
         */
        private void cleanup(final DrillBuf drillBuf) {
            loader.clear();
            drillBuf.release();
        }

        /**
         * A listener that returns false cancels the query; the remaining rows are then skipped by
         * the ignoreData check in the row loop. On an exception, the query is cancelled and the
         * buffer is released here before the exception is rethrown, so dataArrived must not
         * release it again.
         */
        private void deliverDocument(final Document document, final DrillBuf drillBuf) {
            if (logger.isDebugEnabled()) {
                String stringId = (queryId != null ? QueryIdHelper.getQueryId(queryId) : "[UNKNOWN]");
                logger.debug("deliverDocument() for query " + stringId + " " + document);
            }
            try {
                final boolean needsMore = documentListener.documentArrived(document);
                if (!needsMore) {
                    cancelQuery();
                }
            } catch (final Exception e) {
                cancelQuery();
                cleanup(drillBuf);
                throw e;
            }
        }

        @Override
        public void dataArrived(final QueryDataBatch result, final ConnectionThrottle throttle) {
            logger.debug("DocumentResultsListener[" + id + "].dataArrived(...)");

            logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) " +
                    "synchronizing on " + DrillDocumentStream.this);
            synchronized (DrillDocumentStream.this) {
                // A dropped batch must still be released, or its buffer would stay held.
                if (ignoreData) {
                    result.release();
                    return;
                }
            }

            UserBitShared.QueryData queryHeader = result.getHeader();
            int rowCount = queryHeader.getRowCount();
            logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) " +
                    "rowCount = " + rowCount);
            // A batch without data delivers no documents.
            if (result.hasData()) {
                final DrillBuf drillBuf = result.getData();
                try {
                    // On a schema change, the query is cancelled, the listener gets the failure,
                    // and the buffer is released before returning.
                    loader.load(queryHeader.getDef(), drillBuf);
                } catch (final SchemaChangeException e) {
                    cancelQuery();
                    documentListener.failed(e);
                    cleanup(drillBuf);
                    return;
                }
                logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) " +
                        "extracting first");
                // The first row is read with extractFirst, which takes the whole loader; later
                // rows are read by index. For rowCount 3 the calls are extractFirst,
                // extractNext(1) and extractNext(2).
                deliverDocument(resultProcessor.extractFirst(loader), drillBuf);
                for (int iRow = 1; iRow < rowCount; iRow++) {
                    // check every time, the query may have been cancelled meanwhile
                    synchronized (DrillDocumentStream.this) {
                        if (ignoreData) {
                            logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) " +
                                    "ignoreData break");
                            break;
                        }
                    }
                    logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) " +
                            "extracting " + iRow);
                    deliverDocument(resultProcessor.extractNext(iRow), drillBuf);
                }
                // The normal path: the buffer is released after the last row or after an
                // ignoreData break.
                cleanup(drillBuf);
            }
            logger.debug("DocumentResultsListener[" + id + "].dataArrived(...) returning");
        }

        @Override
        public void queryCompleted(final UserBitShared.QueryResult.QueryState state) {
            logger.debug("DocumentResultsListener[" + id + "].queryCompleted(" + state + ")");
            // Set before eos, so any cancelQuery that follows skips the Drill cancel for an
            // already completed query.
            queryCompleted = true;
            documentListener.eos();
        }
    }

    /**
     * Wraps the Drill-facing listener in a DelegatingResultsListener running on the connection's
     * executor service. The loader allocates from the session's allocator.
     */
    @Override
    protected void submitQuery(final DocumentListener docListener) {
        final DrillSession drillSession = sharedDrillSession.getSession();
        decoupler =
                new DelegatingResultsListener(ojaiConnection.getExecutorService(), id,
                        new DocumentResultsListener(drillSession.getAllocator(), docListener));
        drillSession.executeStatement(queryContext.getSql(), decoupler);
    }

    /**
     * Closes the handoff, terminates the decoupler, releases this stream's session reference, and
     * only then counts down the streamTo latch, so a woken streamTo caller finds the session
     * already released.
     */
    @Override
    protected void closeDerived() {
        logger.debug("closeDerived()");
        if (drillHandoff != null) {
            drillHandoff.close();
        }

        if (decoupler != null) {
            decoupler.terminate();
        }

        //Release this stream usage of DrillSession (do not forget to do this
        // before latch is triggered)
        sharedDrillSession.close();

        //This applicable for streamTo only. Should be triggered by the very latest
        //statement in this method so far
        if (streamToLatch != null) {
            streamToLatch.countDown();
        }
    }

    /**
     * Turns pushed Drill documents into a pulled iterator. BlockingHandoff calls setup to start
     * the query; documentArrived, eos and failed feed put, putEos and putException. Both kinds of
     * timeout raise the query timeout.
     */
    private class DrillHandoff extends BlockingHandoff implements DocumentListener {

        public DrillHandoff(long timeoutMs) {
            super(timeoutMs);
        }

        @Override
        protected void docTimeout(long timeoutMs) {
            throwQueryTimeout();
        }

        @Override
        protected void setup(final CountDownLatch readyLatch) {
            // Submits the query with this handoff as the listener, then signals readiness;
            // submission returns without waiting for results.
            asyncStreamTo(this);
            readyLatch.countDown();
        }

        @Override
        protected void iteratorTimeout() {
            throwQueryTimeout();
        }

        @Override
        public boolean documentArrived(Document doc) {
            // Refusing a document once the stream is cancelled makes deliverDocument cancel the
            // Drill query.
            if (isCanceled()) {
                return false;
            }
            if (logger.isDebugEnabled()) {
                String stringId = (queryId != null ? QueryIdHelper.getQueryId(queryId) : "[UNKNOWN]");
                logger.debug("DrillHandoff.documentArrived() for query " + stringId);
            }
            // The result of put becomes needsMore in deliverDocument; false cancels the query.
            return put(doc);
        }

        @Override
        public void eos() {
            if (logger.isDebugEnabled()) {
                String stringId = (queryId != null ? QueryIdHelper.getQueryId(queryId) : "[UNKNOWN]");
                logger.debug("DrillHandoff.eos() for query " + stringId);
            }
            putEos();
        }

        @Override
        public void failed(Exception ex) {
            if (logger.isDebugEnabled()) {
                String stringId = (queryId != null ? QueryIdHelper.getQueryId(queryId) : "[UNKNOWN]");
                logger.debug("DrillHandoff.failed() for query " + stringId + " " + ex);
            }
            putException(ex);
        }
    }

    /**
     * The query is not submitted here: it starts when BlockingHandoff calls setup. Each call
     * replaces drillHandoff.
     */
    @Override
    public Iterator<Document> iterator() {
        checkState();
        drillHandoff = new DrillHandoff(timeoutMs);
        return drillHandoff.iterator();
    }

    /**
     * Marks the stream as used before submitting, and returns once the statement is handed to the
     * session.
     */
    private void asyncStreamTo(DocumentListener docListener) {
        checkState();
        // mark the stream as consumed
        this.isUsed = true;
        submitQuery(docListener);
    }

    /**
     * Blocks the calling thread until eos, a failure or closeDerived counts the latch down. The
     * latch is created before submission, so the wrapper's countDown never finds it null. An
     * interrupt is rethrown as OjaiException and does not cancel the query.
     */
    @Override
    public void streamTo(DocumentListener docListener) {
        checkState();
        streamToLatch = new CountDownLatch(1);

        asyncStreamTo(new DocumentListener() {

            @Override
            public boolean documentArrived(Document doc) {
                return docListener.documentArrived(doc);
            }

            @Override
            public void eos() {
                try {
                    docListener.eos();
                } finally {
                    streamToLatch.countDown();
                }
            }

            @Override
            public void failed(Exception ex) {
                try {
                    docListener.failed(ex);
                } finally {
                    streamToLatch.countDown();
                }
            }

        });

        try {
            streamToLatch.await();
        } catch (InterruptedException iex) {
            throw new OjaiException(iex);
        }
    }

    @Override
    public OjaiQueryProperties.QueryPath getQueryPath() {
        return OjaiQueryProperties.QueryPath.DRILL;
    }

    public UserBitShared.QueryId getQueryId() {
        return queryId;
    }

    public QueryContext getQueryContext() {
        return queryContext;
    }

    /**
     * Adds one entry with the class's simple name and the SQL text as its only parameter.
     */
    @Override
    public void getQueryPlan(List<Map<String, Object>> planList) {
        Map<String, Object> myMap = new HashMap<String, Object>();
        myMap.put("streamName", this.getClass().getSimpleName());

        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("sql", sql);
        myMap.put("parameters", valueMap);

        planList.add(myMap);
    }
}
