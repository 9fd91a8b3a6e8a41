/*
 * Static logging helpers used by the view and save code; each method only joins its message and
 * value with a colon into a local string, so calling any of them has no output or lasting effect.
 */
package com.meltavex.concept.android.plugin.imagemerge.utils;

// Logging is disabled: the methods only build their messages.
public class CommonUtil {
    public static void logMessage(String msg) {
    }

    public static void logValue(String msg, Object value) {
        String text = msg + ":" + value;
    }

    public static void logPair(String attr, String value) {
        String text = attr + ":" + value;
    }

    private static void logWithTag(String tag, String msg, Object object) {
        String text = msg + ":" + object;
    }

    public static void logTriple(String tag, String attr, String value) {
        String text = attr + ":" + value;
    }

    public static void logDebug(String tag, String msg) {
    }
}
