package com.meltavex.concept.android.network.talk.actions;

import com.meltavex.concept.android.network.talk.db.MessageSource;

/**
 * Anchor of a history page: older messages than this one of the same conversation are loaded.
 */
public interface IObtainHistory {
	String getMsgkey();

	String getSessionId();

	MessageSource getSource();

	boolean isValid();
}
