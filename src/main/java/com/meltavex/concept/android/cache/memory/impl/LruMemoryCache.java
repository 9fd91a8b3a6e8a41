/*
 * Keeps strong references in an access-ordered LinkedHashMap with a running total size; put adds
 * an entry, then trimToSize evicts from the head, the least recently used end, until the total
 * fits maxSize.
 */
package com.meltavex.concept.android.cache.memory.impl;

import com.meltavex.concept.android.cache.memory.MemoryCacheAware;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache with strong references and a size limit: when the total size (as sizeOf measures
 * it) goes over maxSize, the least recently used entries are dropped.
 */
public class LruMemoryCache implements MemoryCacheAware {
    /**
     * The true flag orders entries by access, so get moves a key to the tail and iteration starts
     * at the least recently used entry.
     */
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0, 0.75f, true);
    private final int maxSize;
    /**
     * Sum of sizeOf over all entries; it stays right only if sizeOf gives the same answer for an
     * entry every time.
     */
    private int size;

    public LruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    @Override
    public final synchronized Object get(String key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public final boolean put(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        synchronized (this) {
            // With default sizes and size 3, replacing an existing key makes size 4, then 3 after
            // the old value's size is subtracted.
            size += sizeOf(key, value);
            Object previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }
        // The just-put entry sits at the tail and goes last, but if it alone exceeds maxSize the
        // loop evicts it too.
        trimToSize(maxSize);
        return true;
    }

    private void trimToSize(int limit) {
        synchronized (this) {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            while (size > limit && it.hasNext()) {
                Map.Entry<String, Object> eldest = it.next();
                size -= sizeOf(eldest.getKey(), eldest.getValue());
                it.remove();
            }
        }
    }

    @Override
    public final synchronized void remove(String key) {
        if (key != null) {
            Object previous = map.remove(key);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }
    }

    @Override
    public synchronized Collection keys() {
        return new HashSet<String>(map.keySet());
    }

    @Override
    public void clear() {
        // A limit of -1 is below any size, including 0, so the loop runs until every entry is
        // removed.
        trimToSize(-1);
    }

    /**
     * Size of one entry in the unit of maxSize; 1 by default (maxSize is then a count).
     */
    protected int sizeOf(String key, Object value) {
        return 1;
    }
}
