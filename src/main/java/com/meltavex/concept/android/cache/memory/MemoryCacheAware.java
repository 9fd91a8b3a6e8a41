package com.meltavex.concept.android.cache.memory;

import java.util.Collection;

/**
 * Memory cache of values by string key.
 */
public interface MemoryCacheAware {
    /**
     * Returns false when the value was not stored.
     */
    boolean put(String key, Object value);

    Object get(String key);

    void remove(String key);

    Collection keys();

    void clear();
}
