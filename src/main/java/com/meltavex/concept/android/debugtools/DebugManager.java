package com.meltavex.concept.android.debugtools;

/**
 * Plain no-op stand-in for the in-app debug tools, which are not part of this tree: debugging is
 * never enabled and reports go nowhere.
 */
public class DebugManager {
    public static void init() {
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static void reportError() {
    }

    public static void reportNonMainThreadCall() {
    }
}
