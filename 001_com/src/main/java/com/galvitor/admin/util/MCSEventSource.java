/*
 * Streams log events to one server-sent-events connection as JSON lines. On open it registers with
 * the shared log event factory and replays the cached backlog. After that, each new event arrives
 * through onLogEventAdded on a factory pool thread, until onClose deregisters it.
 */
package com.galvitor.admin.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.eclipse.jetty.io.EofException;
import org.eclipse.jetty.servlets.EventSource;

public class MCSEventSource implements EventSource,
        LogEventAddedListener {

    DateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss,SSS");

    private Emitter emitter;

    public MCSEventSource () {
    }


    @Override
    public void onOpen (Emitter emitter) throws IOException
    {

        System.out.println("onOpen");
        // The emitter is set before registration, so no event reaches emitEvent without it.
        this.emitter = emitter;
        MCSLogEventFactory.registerLogEventListener(this);

        System.out.println("reading backlog and adding to eventstream");
        // dump History, from a copy taken under the buffer's lock while pool threads add to it
        for (Object logObj :  MCSLogEventFactory.cacheLogs.toArray()) {
            Log4jLogEvent log4jLogEvent = (Log4jLogEvent)logObj;
            emitEvent(log4jLogEvent);
        }
    }

    /**
     * Each event is copied into an MCSLog4jLogEvent first, so Gson serializes plain fields rather
     * than the log4j event object.
     */
    public String formatLogEventString (Log4jLogEvent log4jLogEvent)
    {
        String jsonString = new Gson().toJson(new MCSLog4jLogEvent(log4jLogEvent));
        return jsonString;
    }


    @Override
    public void onClose ()
    {
        System.out.println("onClose");
        MCSLogEventFactory.deregisterLogEventListener(this);
    }

    public void emitEvent(Log4jLogEvent log4jLogEvent) {

        String logLine = formatLogEventString(log4jLogEvent);

        // Send failures are dropped, so a closed client never throws back into the thread that
        // notifies listeners; the listener stays registered until onClose runs.
        try
        {
            emitter.data(logLine);
        }
        catch ( EofException e ) {
            // ignore: ignore connection lost....
        }
        catch ( IOException e)
        { /*NOOP*/ }
    }

    @Override
    public void onLogEventAdded(Log4jLogEvent log4jLogEvent) {
        emitEvent(log4jLogEvent);
    }
}
