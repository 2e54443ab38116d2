/*
 * Snapshot of a log4j event as plain fields, built for JSON serialization and plain-text display.
 * The constructor reads everything once: time, level, logger, formatted message, a target log file
 * name chosen from the logger, and a flattened stack trace.
 */
package com.galvitor.admin.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.core.impl.Log4jLogEvent;

public class MCSLog4jLogEvent {

    /**
     * One formatter is shared by all instances, and SimpleDateFormat keeps mutable state, so each
     * use locks on it.
     */
    static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    private long timeMillis;
    private String timeString;
    private String logLevelName;
    private String loggerName;
    private String message;
    private String logFile;
    private String exceptionTrace;

    public String getExceptionTrace() {
        return exceptionTrace;
    }

    public void setExceptionTrace(String exceptionTrace) {
        this.exceptionTrace = exceptionTrace;
    }


    public MCSLog4jLogEvent (Log4jLogEvent log4jLogEvent)  {
        timeMillis = log4jLogEvent.getTimeMillis();
        synchronized (df) {
            timeString = df.format(new Date(getTimeMillis()));
        }
        logLevelName = log4jLogEvent.getLevel().name();
        loggerName = log4jLogEvent.getLoggerName();
        message = log4jLogEvent.getMessage().getFormattedMessage();
        // Events from the logger named com.galvitor.admin.lib.MapRCliUtils, in any letter case,
        // are tagged with the maprcli log file; all others get apiserver.log.
        if (log4jLogEvent.getLoggerName().equalsIgnoreCase("com.galvitor.admin.lib.MapRCliUtils")) {
            logFile = "apiserver-maprcli.log";
        } else {
            logFile = "apiserver.log";
        }
        // Stays null when the event carries no throwable, so exceptionTrace ends up null rather
        // than empty.
        StringBuilder exceptionLine = null;
        if (log4jLogEvent.getThrown() != null) {
            exceptionLine = new StringBuilder("");
            exceptionLine.append(log4jLogEvent.getThrown().toString());
            if (log4jLogEvent.getThrown().getStackTrace() != null) {
                StackTraceElement[] trace = log4jLogEvent.getThrown().getStackTrace();
                for (StackTraceElement traceElement : trace) {
                    // Frames are joined by a tab and "at" with no line breaks, so an exception
                    // with two frames yields its toString followed by two such parts. Only the top
                    // throwable's own frames are listed, not its causes.
                    exceptionLine.append("\tat " + traceElement);
                }
            }
        }
        exceptionTrace =  (exceptionLine == null) ? null : exceptionLine.toString();
    }


    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getLogLevelName() {
        return logLevelName;
    }

    public void setLogLevelName(String logLevelName) {
        this.logLevelName = logLevelName;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    @Override
    public String toString () {

        // Fields are joined by single spaces, and the trace, when present, is appended with no
        // separator after the message.
        StringBuilder logLine = new StringBuilder( getTimeString() + " " + getLogLevelName() + " " + getLoggerName() + " " + getMessage());

        if (getExceptionTrace() != null) {
            logLine.append(exceptionTrace);
        }

        return logLine.toString();
    }
}
