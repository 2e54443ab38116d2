/*
 * Stores one entry per request key, holding the activity list and the column map in separate
 * fields so separate calls can store and read them. Guava limits the cache to 100 entries and
 * drops each one five minutes after it is written. Setting a field on an existing entry is not a
 * cache write, so the five minutes count from the first put for that key.
 */
package com.galvitor.admin.cache;

import com.galvitor.admin.cache.dto.ActivityCacheDto;
import com.galvitor.admin.model.metric.Activity;
import com.galvitor.admin.model.metric.ActivityColumnMeta;
import com.galvitor.admin.model.metric.ActivityInput;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Activities and their column metadata by request (filters, sorting and paging left out of the
 * key, see ActivityCacheDto), so a repeated request does not query the time-series database again.
 * Entries expire a few minutes after they are written.
 */
public final class ActivityCache {
    private static final int MAX_ENTRIES = 100;
    private static final int EXPIRY_MINUTES = 5;

    private static final Cache<ActivityCacheDto, Entry> CACHE = CacheBuilder.newBuilder()
            .maximumSize(MAX_ENTRIES)
            .expireAfterWrite(EXPIRY_MINUTES, TimeUnit.MINUTES)
            .build();

    private ActivityCache() {
    }

    /**
     * True only once the activity list is stored; an entry that holds only columns counts as
     * absent.
     */
    public static boolean containsKey(ActivityInput activityInput) {
        Entry entry = CACHE.getIfPresent(new ActivityCacheDto(activityInput));
        return entry != null && entry.activities != null;
    }

    /**
     * A copy, as callers sort it in place.
     */
    public static List<Activity> getActivityList(ActivityInput activityInput) {
        Entry entry = CACHE.getIfPresent(new ActivityCacheDto(activityInput));
        return entry == null || entry.activities == null ? null : new ArrayList<>(entry.activities);
    }

    public static void putActivityList(ActivityInput activityInput, List<Activity> activities) {
        // Stores a copy, so later changes to the caller's list do not reach the cache; a null list
        // throws.
        entry(activityInput).activities = new ArrayList<>(activities);
    }

    public static Map<String, ActivityColumnMeta> getActivityColumnsMap(ActivityInput activityInput) {
        Entry entry = CACHE.getIfPresent(new ActivityCacheDto(activityInput));
        // Not copied, unlike the list. It is null when only the list was stored.
        return entry == null ? null : entry.columns;
    }

    public static void putActivityColumnsMap(ActivityInput activityInput, Map<String, ActivityColumnMeta> columns) {
        entry(activityInput).columns = columns;
    }

    private static Entry entry(ActivityInput activityInput) {
        // computeIfAbsent on the asMap view creates the entry atomically, so a list put and a
        // columns put for one request land in the same entry.
        return CACHE.asMap().computeIfAbsent(new ActivityCacheDto(activityInput), k -> new Entry());
    }

    private static final class Entry {
        /**
         * volatile so a value set by one thread is seen by readers on other threads without
         * locking.
         */
        private volatile List<Activity> activities;
        private volatile Map<String, ActivityColumnMeta> columns;
    }
}
