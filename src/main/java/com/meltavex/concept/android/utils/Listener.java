package com.meltavex.concept.android.utils;

/**
 * Callback of a view that reports events by an identifier and a value (the login account field
 * reports its dropdown choices through it).
 */
public interface Listener {
    void recall(int identifier, long value);
}
