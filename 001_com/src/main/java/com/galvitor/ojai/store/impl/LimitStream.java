/*
 * Caps how many documents a wrapped stream yields and adds that cap to the query plan.
 * LimitIterator reads the inherited docIter and counts documents in the stream-level docCount,
 * which is never reset, so a second iterator() call continues the same count.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.db.impl.OjaiQueryProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ojai.Document;
import org.ojai.DocumentStream;

public class LimitStream extends AbstractDocumentFilter
{
    private final long limit;
    private long docCount;

    public LimitStream(DocumentStream upstreamStream, long limit)
    {
        super(upstreamStream);
        this.limit = limit;
    }

    private class LimitIterator implements Iterator<Document>
    {
        @Override
        public boolean hasNext()
        {
            // With limit 2, two next() calls raise docCount to 2, and this then returns false and
            // closes upstream; with limit 0 the first call already does.
            if (docCount >= limit) {
                upstreamStream.close();
                return false;
            }
            return docIter.hasNext();
        }

        @Override
        public Document next()
        {
            Document doc = docIter.next();
            ++docCount;
            return doc;
        }
    }

    @Override
    public Iterator<Document> iterator()
    {
        super.iterator();
        return new LimitIterator();
    }

    @Override
    public void getQueryPlan(List<Map<String, Object>> planList)

    {
        // Upstream entries go into planList first, then this stream's own entry; the cast requires
        // upstream to implement OjaiQueryProperties.
        if (upstreamStream == null)
            return;

        ((OjaiQueryProperties)upstreamStream).getQueryPlan(planList);

        /* Add our streams details to the plan */
        HashMap<String, Object> myMap = new HashMap<String, Object>();
        myMap.put("streamName", getClass().getSimpleName());

        HashMap<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("limit", limit);

        myMap.put("parameters", valueMap);
        planList.add(myMap);
    }
}
