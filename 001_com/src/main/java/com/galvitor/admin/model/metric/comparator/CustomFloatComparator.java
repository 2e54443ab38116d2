/*
 * Orders Activity objects by the Float stored in each one's metric map under that activity's own
 * sort field, and puts activities whose value is missing after those that have one. Each
 * comparison first validates both arguments and throws ValidationException on bad input.
 */
package com.galvitor.admin.model.metric.comparator;

import com.galvitor.admin.model.metric.Activity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.validation.ValidationException;

/**
 * Comparator for Activities (MetricMap<String, Float>)
 *
 * If any value is null in the map, then the whole set is moved to the bottom of list.
 */
public class CustomFloatComparator implements Comparator<Activity> {
    @Override
    public int  compare(Activity a1, Activity a2) {
        validate(a1, a2);
        Object a1Value = a1.getMetricMap().get(a1.getSortField());
        Object a2Value = a2.getMetricMap().get(a2.getSortField());
        if (a1Value == null && a2Value == null) {
            return 0;
        } else if (a1Value != null && a2Value != null) {
            // Both values must be Float; any other type fails the cast with ClassCastException.
            return Float.compare((Float) a1Value, (Float) a2Value);
        } else {
            // For example, if a1 has no value and a2 holds 3.5f, the result is 1, so a1 sorts
            // after a2.
            return a1Value == null ? 1 : -1;
        }
    }

    private void validate(Activity a1, Activity a2) {
        List<String> errors = new ArrayList<>();
        if (a1 == null || a2 == null) {
            // A null activity fails at once, before the checks below could dereference it.
            throw new ValidationException("Activity couldn't be null");
        }
        if (a1.getMetricMap() == null || a2.getMetricMap() == null) {
            errors.add("Activity MetricMap couldn't be null");
        }
        if (a1.getSortField() == null || a2.getSortField() == null) {
            errors.add("Activity SortField couldn't be null");
        }
        if (!errors.isEmpty()) {
            // Map and sort-field problems are collected first so that both can be reported
            // together, one per line.
            throw new ValidationException(String.join("\n", errors));
        }
    }
}
