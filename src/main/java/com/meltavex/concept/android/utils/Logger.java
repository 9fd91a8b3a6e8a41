package com.meltavex.concept.android.utils;

import android.util.Log;

/**
 * A debug logger named after its owner's class: log(msg) writes msg to the Android log under the
 * owner's simple class name.
 */
public class Logger {

    private final String tag;

    public Logger(Object owner) {
        this.tag = owner == null ? "Logger" : owner.getClass().getSimpleName();
    }

    public void log(String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
