/*
 * Shared in-memory string lookup backed by StringStore. get() answers from an LRU cache and, on a
 * miss, queries the store and caches any non-null answer.
 */
package com.solrerio;

import android.database.SQLException;
import android.util.LruCache;

public class StringCache {
    public static final StringCache instance = new StringCache();
    public LruCache<String, String> cache;

    public StringCache() {
        // sizeOf is not overridden, so LruCache counts each entry as 1 and this limit is an entry
        // count rather than bytes.
        this.cache = new LruCache<>(5242880);
    }

    public static StringCache getInstance() {
        return instance;
    }

    public String remove(String key) {
        return this.cache.remove(key);
    }

    public String get(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        String value = this.cache.get(key);
        // An empty cached string is treated like a miss and triggers a store query. SQL errors are
        // printed and leave value as it was.
        if (value == null || value.equals("")) {
            try {
                StringStore.getInstance();
                value = StringStore.query(key);
                if (value != null) {
                    this.cache.put(key, value);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Backslashes are stripped from non-empty results, so a\b becomes ab; null and empty
        // values are returned unchanged.
        return (value == null || value.equals("")) ? value : value.replaceAll("\\\\", "");
    }

    public void put(String key, String value) {
        this.cache.put(key, value);
    }

    public boolean contains(String key) {
        if (key == null || key.equals("")) {
            return false;
        }
        String value = this.cache.get(key);
        // Checks only the cache and never queries the store.
        return (value == null || value.equals("")) ? false : true;
    }
}
