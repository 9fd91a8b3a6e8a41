/*
 * Keeps a thread-shared set of the conversations open on screen; setSessionActive adds or drops an
 * entry and isSessionActive looks it up.
 */
package com.meltavex.concept.android.network.talk.actions;

import com.meltavex.concept.android.network.talk.db.MessageSource;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The conversations open on screen (their notifications are not needed).
 */
public final class SessionRecevier {

	private static final Set<String> ACTIVE = Collections.synchronizedSet(new HashSet<String>());

	private SessionRecevier() {
	}

	public static void setSessionActive(String sessionId, MessageSource source, boolean active) {
		// The source prefix keeps a single chat and a group that share an id apart, e.g.
		// "GROUP:42" versus "SINGLE:42".
		String key = source + ":" + sessionId;
		if (active) {
			ACTIVE.add(key);
		} else {
			ACTIVE.remove(key);
		}
	}

	public static boolean isSessionActive(String sessionId, MessageSource source) {
		return ACTIVE.contains(source + ":" + sessionId);
	}
}
