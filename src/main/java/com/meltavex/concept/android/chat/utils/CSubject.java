package com.meltavex.concept.android.chat.utils;

/**
 * A message whose sending state and progress a view (CObserver) follows.
 */
public interface CSubject {
	void notifyState(int state);

	void notifyProgress(int total, int current);

	void registerObserver(CObserver observer);

	void unregisterObserver(CObserver observer);
}
