/*
 * Stores each value wrapped in whatever reference createReference builds, in a synchronized map;
 * get unwraps it, so a value the collector has dropped reads as null.
 */
package com.meltavex.concept.android.cache.memory;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Memory cache holding its values through references (soft or weak, as the subclass makes them),
 * so the collector may drop them.
 */
public abstract class BaseMemoryCache implements MemoryCacheAware {
    private final Map<String, Reference> softMap = Collections.synchronizedMap(new HashMap<String, Reference>());

    @Override
    public Object get(String key) {
        Reference ref = softMap.get(key);
        // A key whose value was collected stays in the map but reads as null here, the same as a
        // missing key.
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean put(String key, Object value) {
        softMap.put(key, createReference(value));
        return true;
    }

    @Override
    public void remove(String key) {
        softMap.remove(key);
    }

    @Override
    public Collection keys() {
        // Copying the key set iterates it, which the synchronized map guards only while its lock
        // is held.
        synchronized (softMap) {
            return new HashSet<String>(softMap.keySet());
        }
    }

    @Override
    public void clear() {
        softMap.clear();
    }

    protected abstract Reference createReference(Object value);
}
