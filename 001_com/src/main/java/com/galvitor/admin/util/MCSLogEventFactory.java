/*
 * Log4j event factory that creates each event and also keeps a rolling history of recent events,
 * pushing each one to registered listeners. Creation returns at once, while caching and
 * notification run later on a fixed pool of four threads. The history and the listener list are
 * static, so every factory instance and every listener share them.
 */
package com.galvitor.admin.util;

import java.util.List;
import java.util.Observable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUtils;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.core.impl.LogEventFactory;
import org.apache.logging.log4j.message.Message;

public class MCSLogEventFactory extends Observable implements  LogEventFactory {

    final static int MAX_CACHE_SIZE = 250;


    /**
     * Holds at most 250 events; once full, each add evicts the oldest, and the synchronized
     * wrapper guards concurrent adds and the copies taken by readers.
     */
    static Buffer cacheLogs = BufferUtils.synchronizedBuffer(new CircularFifoBuffer(MAX_CACHE_SIZE));

    static List<LogEventAddedListener> logEventAddedListeners = new Vector<>();


    static ExecutorService threadpool = Executors.newFixedThreadPool(4);

    /**
     * Synchronized on this instance so that one pool task at a time caches and notifies; the event
     * is cached before listeners hear of it.
     */
    public synchronized void addLog4jLogEvent (Log4jLogEvent log4jLogEvent) {

        addEvent(log4jLogEvent);

        notifyLogEventAddedListeners (log4jLogEvent);
    }

    private void addEvent(Log4jLogEvent log4jLogEvent) {

        cacheLogs.add(log4jLogEvent);
    }

    protected void notifyLogEventAddedListeners (Log4jLogEvent log4jLogEvent) {
        logEventAddedListeners.forEach(
                l -> l.onLogEventAdded(log4jLogEvent)
        );
    }
    /**
     * Locks on the class, so registration never interleaves with deregistration.
     */
    public static synchronized void registerLogEventListener (LogEventAddedListener l) {
        logEventAddedListeners.add(l);
    }
    public static synchronized void deregisterLogEventListener(LogEventAddedListener l) {

        System.out.println("deregisterLogEventListener nullcheck is " + (l==null));
        if (logEventAddedListeners != null) {
            logEventAddedListeners.remove(l);
        }
    }

    public MCSLogEventFactory () {
    }

    @Override
    public LogEvent createEvent(final String loggerName,
                                final Marker marker,
                                final String fqcn,
                                final Level level,
                                final Message data,
                                final List<Property> properties,
                                final Throwable t) {

        // The wrapper forwards all four Message calls to the message log4j passed in.
        Message message = new Message() {
            @Override
            public String getFormattedMessage() {
                return data.getFormattedMessage();
            }

            @Override
            public String getFormat() {
                return data.getFormat();
            }

            @Override
            public Object[] getParameters() {
                return data.getParameters();
            }

            @Override
            public Throwable getThrowable() {
                return data.getThrowable();
            }
        };


        final Log4jLogEvent log4jLogEvent = new Log4jLogEvent(loggerName, marker, fqcn, level, message, properties, t);
        // cache and notify listeners off the logging thread
        threadpool.submit( () -> {addLog4jLogEvent(log4jLogEvent);});

        // The event is returned to log4j at once, before the pool task has cached it.
        return log4jLogEvent;
    }


}
