/*
 * Orders Activity objects in ascending order by the Integer each one's metric map holds under its
 * own sort field.
 */
package com.galvitor.admin.model.metric.comparator;

import com.galvitor.admin.model.metric.Activity;

import java.util.Comparator;

/**
 * Comparator for Activities by their Integer sort field value
 */
public class CustomIntegerComparator implements Comparator<Activity> {
    @Override
    public int compare(Activity a1, Activity a2) {
        // Both values must be non-null Integers: a null fails when unboxed with
        // NullPointerException, and any other type fails the cast.
        return Integer.compare( (Integer) a1.getMetricMap().get(a1.getSortField()),
                (Integer) a2.getMetricMap().get(a2.getSortField()) );
    }
}
