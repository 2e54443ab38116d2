/*
 * Runs a SQL statement through Drill to its end before the first document of an upstream stream is
 * read, then passes the upstream documents through unchanged. The Drill statement starts lazily on
 * the iterator's first hasNext or next call and is waited for through streamTo and a latch; a
 * failure or interrupt is rethrown as OjaiException. The shared Drill session is reserved in the
 * constructor and released in closeDerived, together with the Drill stream if one was started.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.exceptions.OjaiException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrillPreludeFilter extends AbstractDocumentFilter {
    private static final Logger logger = LoggerFactory.getLogger(DrillPreludeFilter.class);

    private final OjaiConnection ojaiConnection;

    private final String sql;

    private final SharedDrillSession sharedDrillSession;

    private volatile DrillDocumentStream drillStream;

    /**
     * Written by the Drill failure callback or after an interrupt, and read by the iterating
     * thread after the wait.
     */
    volatile Exception failedException;

    /** Source of unique instance ids, used for debug logging.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(0);

    /**
     * Per-instance number used only in debug log lines.
     */
    private final int id = idGenerator.addAndGet(1);

    public DrillPreludeFilter(DocumentStream upstreamStream, OjaiConnection ojaiConnection,
                              SharedDrillSession sharedDrillSession, String sql) {
        super(upstreamStream);
        Preconditions.checkArgument(sql != null);
        Preconditions.checkArgument(sharedDrillSession != null);
        this.ojaiConnection = ojaiConnection;
        this.sql = sql;
        this.sharedDrillSession = sharedDrillSession;
        //Reserve the sharable session
        this.sharedDrillSession.addRef();
    }

    private class PreludeIterator implements Iterator<Document> {

        /**
         * Not volatile: the iterator is expected to be driven by one thread.
         */
        private boolean triggered;

        private final Iterator<Document> superIter;

        public PreludeIterator(final Iterator<Document> superIter) {
            this.superIter = superIter;
        }

        /**
         * Runs the statement at most once. triggered is set even when the statement failed, so
         * only the first hasNext or next call throws; for example, a failing statement makes the
         * first hasNext throw, and a second hasNext goes straight to the upstream iterator.
         */
        private void checkTrigger() {
            if (triggered) {
                return;
            }
            logger.debug("Prelude trigger " + id + " begin " + sql);
            final CountDownLatch continuationLatch = new CountDownLatch(1);
            QueryContext queryContext = QueryContext.newBuilder(sql).build();

            // Chained to the same shared session, so the Drill stream takes its own extra
            // reference instead of opening a new session.
            drillStream = new DrillDocumentStream(ojaiConnection, queryContext, sharedDrillSession);
            // streamTo blocks until the Drill stream ends or fails; the overridden failed records
            // the exception before handing it on to the continuation listener.
            drillStream.streamTo(new ContinuationListener(continuationLatch) {
                @Override
                public void failed(Exception ex) {
                    failedException = ex;
                    super.failed(ex);
                }
            });

            try {
                continuationLatch.await();
            } catch (final InterruptedException ie) {
               // An interrupt is treated like a statement failure and leads to the OjaiException
               // below.
               failedException = ie;
            }
            triggered = true;
            logger.debug("Prelude trigger completed " + id);
            if (failedException != null) {
                throw new OjaiException(failedException);
            }
        }

        @Override
        public boolean hasNext() {
            checkTrigger();
            return superIter.hasNext();
        }

        @Override
        public Document next() {
            checkTrigger();
            return superIter.next();
        }
    }


    @Override
    public Iterator<Document> iterator() {
        return new PreludeIterator(super.iterator());
    }

    @Override
    protected void closeDerived() {
        // drillStream stays null if iteration never started, so only the session reference is
        // released then.
        if (drillStream != null) {
            drillStream.close();
        }
        //release the usage of the shared session
        sharedDrillSession.close();
    }

    @Override
    public void getQueryPlan(List<Map<String, Object>> planList) {
        // Without an upstream stream, nothing is added to the plan.
        if (upstreamStream == null) {
            return;
        }

        ((OjaiQueryProperties) upstreamStream).getQueryPlan(planList);
        // The upstream entries are added first, then one entry for this filter with its SQL text.
        Map<String, Object> myMap = new HashMap<String, Object>();
        myMap.put("streamName", this.getClass().getSimpleName());

        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("sql", sql);
        myMap.put("parameters", valueMap);

        planList.add(myMap);
    }
}
