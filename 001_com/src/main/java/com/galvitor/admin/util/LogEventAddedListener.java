/*
 * Callback through which each newly cached log event is pushed to subscribers.
 */
package com.galvitor.admin.util;

import org.apache.logging.log4j.core.impl.Log4jLogEvent;

public  interface LogEventAddedListener {
    void onLogEventAdded(Log4jLogEvent log4jLogEvent);
}
