package com.meltavex.concept.android.publisher;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The thumbnail cache: access-ordered, so once it holds more than its capacity the least recently
 * used thumbnail is dropped.
 */
class InputPublisherFragment$44 extends LinkedHashMap {
    private static final long serialVersionUID = 1L;
    private final int capacity;

    InputPublisherFragment$44(int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > this.capacity;
    }
}
