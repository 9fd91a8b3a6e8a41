package com.meltavex.concept.android.network.talk.utils;

/**
 * State of the voice recording shared by the chat screen.
 */
public final class TalkUtils {

	private static volatile long recordStart;

	private TalkUtils() {
	}

	public static void markRecordStart() {
		recordStart = System.currentTimeMillis();
	}

	/**
	 * Forgets the recording in progress (sent or dropped).
	 */
	public static void resetState() {
		recordStart = 0;
	}
}
