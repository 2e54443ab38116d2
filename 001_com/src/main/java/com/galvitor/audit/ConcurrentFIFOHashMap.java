package com.galvitor.audit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most maxEntries entries, safe for concurrent use. When a put would go past the
 * bound, the entry inserted first is evicted; replacing a value keeps the entry's place.
 */
class ConcurrentFIFOHashMap<K, V> {
    private final LinkedHashMap<K, V> map;

    ConcurrentFIFOHashMap(final int maxEntries) {
        // With accessOrder false the map keeps insertion order, so eviction is FIFO and get()
        // never reorders entries.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // With maxEntries 0, each put's entry is evicted at once.
                return size() > maxEntries;
            }
        };
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }
}
