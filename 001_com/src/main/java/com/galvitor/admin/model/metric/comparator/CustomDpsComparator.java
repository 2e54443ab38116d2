/*
 * Orders time-series responses by their data-point values, reading from the greatest key down. A
 * response with no data-point map sorts before one that has a map. Otherwise both maps are copied
 * into sorted maps, and their last entries are removed in step until a pair of values differs or
 * one side runs out.
 */
package com.galvitor.admin.model.metric.comparator;

import com.galvitor.admin.model.metric.TsdbDefaultResponse;

import java.util.Comparator;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CustomDpsComparator implements Comparator<TsdbDefaultResponse> {
    @Override
    public int compare(TsdbDefaultResponse o1, TsdbDefaultResponse o2) {
        if (o1.getDps() == null && o2.getDps() == null) {
            return 0;
        }
        if (o1.getDps() == null && o2.getDps() != null) {
            return -1;
        }
        if (o1.getDps() != null && o2.getDps() == null) {
            return 1;
        }
        // Copies are made so that polling entries does not empty the responses' own maps. Keys
        // sort as strings, so "10" comes before "9".
        NavigableMap<String, String> o1NavigableMap = new TreeMap<>(o1.getDps());
        NavigableMap<String, String> o2NavigableMap = new TreeMap<>(o2.getDps());
        int diff;
        do {
            if (o1NavigableMap.isEmpty() && o2NavigableMap.isEmpty()) {
                return 0;
            }

            // If every compared pair was equal, the response with fewer entries is the smaller
            // one.
            if (o1NavigableMap.isEmpty() && !o2NavigableMap.isEmpty()) {
                return -1;
            }

            if (!o1NavigableMap.isEmpty() && o2NavigableMap.isEmpty()) {
                return 1;
            }

            final String o1Value = o1NavigableMap.pollLastEntry().getValue();
            final String o2Value = o2NavigableMap.pollLastEntry().getValue();

            // Values are parsed as floats. For example, tails of 5 and 5 tie, then 2.0 against 3
            // gives -1.
            diff = Float.valueOf(o1Value).compareTo(Float.valueOf(o2Value));
        } while (diff == 0);
        return diff;
    }
}
