/*
 * Turns time-series query responses into Activity rows and column metadata, then filters, sorts
 * and pages lists of those rows. Responses are grouped by the value of the secondary-constraint
 * tag. Each group becomes one Activity whose metric map holds one float per metric name. A second
 * pass over the same responses builds per-metric metadata: the largest datapoint, the response
 * count, and the error and query text. The sort, filter and pagination helpers each take a list
 * and return a list, so a caller can chain them in any order.
 */
package com.galvitor.admin.util;

import com.galvitor.admin.model.ActivityFilter;
import com.galvitor.admin.model.Sort;
import com.galvitor.admin.model.metric.Activity;
import com.galvitor.admin.model.metric.ActivityColumnMeta;
import com.galvitor.admin.model.metric.ActivityInput;
import com.galvitor.admin.model.metric.TsdbDefaultResponse;
import com.galvitor.admin.model.metric.comparator.CustomFloatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ActivityUtil {
    private static final Logger log = LogManager.getLogger(ActivityUtil.class);

    private ActivityUtil() {
    }

    /**
     * Each non-empty response adds one entry to the Activity of its tag value: the trimmed metric
     * name maps to the first datapoint in the dps map's iteration order. A later response with the
     * same tag value and metric overwrites the earlier value. For example, responses (cpu, uid=b,
     * 3), (mem, uid=a, 5) and (cpu, uid=a, 1) give [a{mem=5, cpu=1}, b{cpu=3}].
     */
    public static List<Activity> getActivitiesFromTsdbResponseList(List<TsdbDefaultResponse> tsdbDefaultResponses, ActivityInput activityInput) {
        Map<String, Activity> map = new HashMap<>();
        String secondaryConstraintKey = activityInput.getSecondaryConstraint().getKey();
        log.debug("getActivitiesFromTsdbResponseList tsdbDefaultResponses = " + tsdbDefaultResponses);
        for (TsdbDefaultResponse tsdbDefaultResponse : tsdbDefaultResponses) {
            if (tsdbDefaultResponse == null || tsdbDefaultResponse.getDps() == null || tsdbDefaultResponse.getDps().isEmpty()) {
                continue; //skip
            }

            String uid = tsdbDefaultResponse.getTags().get(secondaryConstraintKey);
            String metricKey = tsdbDefaultResponse.getMetric().trim();

            if (map.containsKey(uid)) {
                Activity activity = map.get(uid);
                activity.getMetricMap().put(metricKey, Float.valueOf(tsdbDefaultResponse.getDps().entrySet().iterator().next().getValue()));
            } else {
                Activity activity = new Activity<>(uid);
                activity.getMetricMap().put(metricKey, Float.valueOf(tsdbDefaultResponse.getDps().entrySet().iterator().next().getValue()));
                map.put(uid, activity);
            }

        }

        List<Activity> activityList = new ArrayList<>(map.entrySet().size());
        log.debug("getActivitiesFromTsdbResponseList map = " + map);
        // HashMap accepts a null key, so responses missing the tag are collected under null and
        // dropped here; the rest come out ordered by tag value.
        map.entrySet().stream()
                .filter(Objects::nonNull)
                .filter(entry -> entry.getKey() != null) //care to remove the nulls
                .filter(entry -> entry.getValue() != null) //care to remove the nulls
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(item -> activityList.add(item.getValue())); //add all sorted to the list
        return activityList;
    }

    /**
     * An empty response list yields a single entry under the baseline metric that carries the
     * error text and the baseline request JSON. Otherwise each response writes an entry under its
     * metric name. Responses sharing a metric overwrite each other, so the last one's error and
     * query win, while maximum and count are the same for the whole metric.
     */
    public static Map<String, ActivityColumnMeta> getActivityColumnMetaMap(List<TsdbDefaultResponse> tsdbDefaultResponses,
                                                                           ActivityInput activityInput, String baselineRequestJson) {
        Map<String, ActivityColumnMeta> metaMap = new HashMap<>(tsdbDefaultResponses.size());

        String baselineMetric = TsdbQueryUtil.getBaselineMetric(activityInput);
        if(tsdbDefaultResponses.isEmpty()){
            ActivityColumnMeta baselineColumnMeta = new ActivityColumnMeta();
            baselineColumnMeta.setError("No data for baseline query");
            baselineColumnMeta.setQuery(baselineRequestJson);
            metaMap.put(baselineMetric, baselineColumnMeta);
            return metaMap;
        }
        Map<String, Double> maxDpsValues = new HashMap<>();
        Map<String, Integer> columnCountsForMetric = new HashMap<>();
        Map<String, List<TsdbDefaultResponse>> responsesByMetrics = getResponsesByMetrics(tsdbDefaultResponses);
        // For example, metric cpu with two responses whose dps are {1, 4} and {7} gets maximum 7.0
        // and count 2.
        responsesByMetrics.forEach((k, v) -> {
                    maxDpsValues.put(k, getMaxDpsValueForMetric(v));
                    columnCountsForMetric.put(k, v.size());
                }
        );

        //attach the baseline request json to every response of the baseline metric
        tsdbDefaultResponses.stream()
                .filter(Objects::nonNull)
                .filter(r -> r.getMetric() != null)
                .filter(r -> r.getMetric().equals(baselineMetric))
                .forEach(r -> r.setQuery(baselineRequestJson));

        // This loop runs after the baseline query has been attached, so baseline entries report
        // the request JSON. A response with null or empty dps has no key in the two maps, so both
        // lookups return null.
        for (TsdbDefaultResponse r : tsdbDefaultResponses) {
            ActivityColumnMeta meta = new ActivityColumnMeta();
            meta.setError(r.getError());
            meta.setQuery(r.getQuery());
            meta.setMaximum(maxDpsValues.get(r.getMetric()));
            meta.setCount(columnCountsForMetric.get(r.getMetric()));

            metaMap.put(r.getMetric(), meta);
        }

        return metaMap;
    }

    /**
     * Takes the largest value of each response's dps, then the largest of those. Empty lists or
     * empty dps give 0.0. Callers pass the groups from getResponsesByMetrics, which hold only
     * responses with non-empty dps.
     */
    protected static Double getMaxDpsValueForMetric(List<TsdbDefaultResponse> metricResponses) {
        return metricResponses.stream()
                .map(r -> r.getDps().values().stream()
                        .map(Double::valueOf)
                        .max(Double::compareTo)
                        .orElse(0.0))
                .max(Double::compareTo)
                .orElse(0.0);
    }

    /**
     * Keeps only responses with a metric name and at least one datapoint, and keeps their original
     * order within each metric's list.
     */
    private static Map<String, List<TsdbDefaultResponse>> getResponsesByMetrics(List<TsdbDefaultResponse> tsdbDefaultResponses) {
        Map<String, List<TsdbDefaultResponse>> map = new HashMap<>();
        tsdbDefaultResponses.stream()
                .filter(r -> r.getDps() != null)
                .filter(r -> !r.getDps().isEmpty())
                .filter(r -> r.getMetric() != null)
                .forEach(r -> {
                    if (map.containsKey(r.getMetric())) {
                        map.get(r.getMetric()).add(r);
                    } else {
                        List<TsdbDefaultResponse> list = new ArrayList<>();
                        list.add(r);
                        map.put(r.getMetric(), list);
                    }
                });

        return map;
    }

    /**
     * Sorts the given list in place and returns that same list. Each activity is stamped with the
     * trimmed field name before CustomFloatComparator compares the activities. Any order other
     * than DESCENDING sorts ascending. With no sort or no field, the order is left unchanged.
     */
    public static List<Activity> sort(List<Activity> activities, Sort sortField) {
        if (activities.size() <= 1) {
            return activities;
        }
        if (sortField != null && sortField.getField() != null) {
            activities.forEach(a -> a.setSortField(sortField.getField().trim()));
            Comparator<Activity> comparator = new CustomFloatComparator();
            if (sortField.getOrder().equals(Sort.OrderBy.DESCENDING)) {
                activities.sort(Collections.reverseOrder(comparator));
            } else { //ASCENDING
                activities.sort(comparator);
            }
            return activities;
        }
        return activities;
    }

    /**
     * Filters combine as AND: each one narrows the result of the previous one. Empty input gives
     * an immutable empty list; no filters gives back the same list instance. Column names are
     * trimmed on the caller's filter objects themselves. For example, with cpu>2 and mem<=5, the
     * activity {cpu=3, mem=6} passes the first filter and fails the second.
     */
    public static List<Activity> filter(List<Activity> activities, List<ActivityFilter> filters) {
        if (activities == null || activities.isEmpty()) {
            return Collections.emptyList();
        }
        if (filters == null || filters.isEmpty()) {
            return activities;
        }

        List<ActivityFilter> validatedFilters = filters.stream()
                .filter(Objects::nonNull)
                .filter(f -> f.getColumn() != null)
                .collect(Collectors.toList());
        validatedFilters.forEach(f -> f.setColumn(f.getColumn().trim()));

        List<Activity> filteredActivities = new ArrayList<>(activities);
        for (ActivityFilter f : validatedFilters) {
            filteredActivities = applyFilter(filteredActivities, f);
        }
        return filteredActivities;
    }

    /**
     * An activity with no value for the filter's column is dropped rather than compared.
     */
    private static List<Activity> applyFilter(List<Activity> activities, ActivityFilter f) {
        return activities.stream()
                .filter(Objects::nonNull)
                .filter(a -> a.getMetricMap() != null)
                .filter(a -> !a.getMetricMap().isEmpty())
                .filter(a -> a.getMetricMap().get(f.getColumn()) != null)
                .filter(a -> doFilterActivity((Float) a.getMetricMap().get(f.getColumn()), f))
                .collect(Collectors.toList());
    }

    /**
     * With actual 5 and value 5, GREATER_THAN and LESS_THAN give false, while the two OR_EQUAL
     * operations give true. An operation not handled here returns false, which drops the activity.
     */
    public static boolean doFilterActivity(float actual, ActivityFilter filter) {
        switch (filter.getFilterOp()) {
            case GREATER_THAN:
                return actual > filter.getValue();
            case LESS_THAN:
                return actual < filter.getValue();
            case GREATER_OR_EQUAL:
                return actual >= filter.getValue();
            case LESS_OR_EQUAL:
                return actual <= filter.getValue();
            default:
                return false;
        }
    }

    /**
     * A negative limit turns paging off. The result is a subList view backed by the input list.
     * For size 10: offset 8 with limit 5 gives indices 8 and 9; offset 10 gives an empty view;
     * offset 11 gives Collections.emptyList().
     */
    public static List<Activity> pagination(List<Activity> activities, int offset, int limit) {
        if (limit < 0) {
            return activities;
        }

        if (activities.isEmpty()) {
            return activities;
        }

        if (offset > activities.size()) {
            return Collections.emptyList();
        }

        if (offset + limit > activities.size()) {
            return activities.subList(offset, activities.size());
        }

        return activities.subList(offset, offset + limit);
    }
}
