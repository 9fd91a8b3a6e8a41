/*
 * Logs the class, method and line of whoever calls trace() (at verbose level) or log() (at debug
 * level), read from a fresh stack trace.
 */
package com.meltavex.concept.android.network.talk.utils;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;

/**
 * Trace hooks: log the calling method.
 */
public final class T {

	private static final String TAG = "talk-trace";

	private T() {
	}

	public static void trace() {
		Log.v(TAG, caller());
	}

	public static void log() {
		Log.d(TAG, caller());
	}

	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length > 2) {
			// Index 0 is caller() and index 1 is trace() or log(), so index 2 is the method that
			// called the hook.
			StackTraceElement e = stack[2];
			return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
		}
		return "?";
	}
}
