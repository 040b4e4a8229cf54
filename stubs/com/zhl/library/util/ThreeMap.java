/*
 * Stand-in for com.zhl.library.util.ThreeMap (not served by any registry): a copy of a server
 * reply map holding only the entries a SharedPreferences file can keep, so the whole reply can be
 * written with Handler_SharedPreferences.WriteSharedPreferences(name, map).
 */
package com.zhl.library.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ThreeMap extends HashMap<String, Object> {

    /**
     * Copies source: String, Boolean, Integer, Long and Float values are kept as they are, other
     * single values are kept as their text, and null values, nested maps, collections and arrays
     * are left out. Entries with a null key are left out too.
     */
    public ThreeMap(Map<?, ?> source) {
        super();
        if (source == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null || value instanceof Map || value instanceof Collection
                    || value.getClass().isArray()) {
                continue;
            }
            if (value instanceof String || value instanceof Boolean || value instanceof Integer
                    || value instanceof Long || value instanceof Float) {
                put(String.valueOf(key), value);
            } else {
                put(String.valueOf(key), String.valueOf(value));
            }
        }
    }
}
