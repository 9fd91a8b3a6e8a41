/*
 * Passes each message to android.util.Log at the same level, through String.valueOf so a null
 * message is logged as the text null; each method returns what android.util.Log returns.
 */
package com.meltavex.concept.android.network.talk.db.orm.util;

/**
 * Logger of the talk layer, on android.util.Log.
 */
public final class Log {

	private Log() {
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, String.valueOf(msg));
	}
}
