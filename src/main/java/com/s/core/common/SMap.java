package com.s.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A map for request params: values that are null are left out, so no "null" is posted.
 */
public final class SMap<K, V> {
    private final Map<K, V> map;

    public SMap() {
        this(null);
    }

    public SMap(Map<K, V> map) {
        // Copies the map, so puts never reach the caller's map.
        this.map = map == null ? new HashMap<K, V>() : new HashMap<K, V>(map);
    }

    public void put(K key, V value) {
        // A null value is dropped, and it does not remove a value already under the key.
        if (value != null) {
            map.put(key, value);
        }
    }

    public Map<K, V> getMap() {
        return map;
    }
}
