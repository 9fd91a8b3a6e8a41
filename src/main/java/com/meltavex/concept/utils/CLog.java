package com.meltavex.concept.utils;

/**
 * Debug log hook; logging is compiled out, so calls do nothing.
 */
public class CLog {
    public static void log() {
    }
}
