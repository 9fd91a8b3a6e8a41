/*
 * Formats a debug message with String.format and passes it to Log.d under the talk tag; without
 * arguments, or with a bad pattern, the format goes out as written.
 */
package com.meltavex.concept.android.network.talk.utils;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;

/**
 * Debug log of the talk layer with String.format arguments.
 */
public final class L {

	private static final String TAG = "talk";

	private L() {
	}

	public static void log(String format, Object... args) {
		String text;
		try {
			text = args == null || args.length == 0 ? format : String.format(format, args);
		} catch (java.util.IllegalFormatException e) {
			text = format;
		}
		Log.d(TAG, text);
	}
}
