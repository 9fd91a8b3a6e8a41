/*
 * Static logging facade called by PlayerThread and MessageDispatcher. Only warn, info and debug
 * with one argument are public, and the two-argument, verbose and error variants are private.
 */
package cn.gardario.tts.online;

// Log output is disabled in this build; all methods do nothing.
public class TtsLog {
	private static int level;
	/**
	 * Public and mutable, but no method in this class reads it.
	 */
	public static boolean enabled = false;
	private static String TAG = "USC";

	public static void warn(String message) {
	}

	private static void warn(String tag, String message) {
	}

	private static void verbose(String message) {
	}

	private static void verbose(String tag, String message) {
	}

	public static void info(String message) {
	}

	private static void info(String tag, String message) {
	}

	public static void debug(String message) {
	}

	private static void debug(String tag, String message) {
	}

	private static void error(String message) {
	}

	private static void error(String tag, String message) {
	}
}
