package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.network.talk.db.MessageDirection;

/**
 * A view that shows one message (CSubject) and follows its sending state and progress.
 */
public interface CObserver {
	void onMessageDirection(int state, MessageDirection direction);

	void onProgressChanged(int total, int current);

	/** The observed message changed as a whole: redraw. */
	void onSubjectUpdated();

	/** This observer now shows another message. */
	void onSubjectChanged(CSubject subject);
}
