/*
 * Checks that metric values push only their changes to a metrics record. A map-backed record
 * stands in for the sink; an int and a long counter register in one registry, only the int counter
 * is changed, and both are pushed once.
 */
package com.galvitor.org.apache.hadoop.metrics.util;

import static org.junit.Assert.assertEquals;

import com.galvitor.org.apache.hadoop.metrics.MetricsRecord;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MetricsPushTest {

    @Test
    public void changedValuesReachTheRecordOnPush() {
        Map<String, Number> record = new HashMap<>();
        MetricsRecord mr = new MetricsRecord() {
            public void setMetric(String name, int value) { record.put(name, value); }
            public void setMetric(String name, long value) { record.put(name, value); }
        };
        MetricsRegistry registry = new MetricsRegistry();
        MetricsIncIntValue calls = new MetricsIncIntValue("calls", registry);
        MetricsIncLongValue bytes = new MetricsIncLongValue("bytes", registry);
        // Adding 3 and then taking 1 leaves the counter at 2, and that is the value pushed.
        calls.inc(3);
        calls.dec();
        calls.pushMetric(mr);
        // The long counter was never changed, so pushing it writes nothing and the map ends with
        // only the calls entry.
        bytes.pushMetric(mr);
        assertEquals(1, record.size());
        assertEquals(2, record.get("calls"));
    }
}
