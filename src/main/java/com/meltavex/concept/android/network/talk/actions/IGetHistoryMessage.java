package com.meltavex.concept.android.network.talk.actions;

import java.util.List;

/**
 * Receives a page of older messages from MessageUtils.loadHistoryMessages.
 */
public interface IGetHistoryMessage {
	void onHistoryLoaded(List histories);

	void onLoadFinished();

	void onLoadError();
}
