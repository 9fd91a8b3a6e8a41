/*
 * Holds static lock state (a lock object, pending and lock counters, and a locked flag) together
 * with private acquire and release hooks.
 */
package com.meltavex.concept.android.chat.utils;

public class ScrollLock {

    private static Object lock;

    private static int pendingCount = 0;

    private static int lockCount = 0;

    private static boolean locked = false;

    static {
        new Object();
    }

    private static void acquireLock() {
    }

    private static void releaseLock() {
    }

}
