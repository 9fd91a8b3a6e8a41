package com.meltavex.concept.android.music.ugc.model;

/**
 * A view that shows one AudioModel. Events: 0 stopped (reset the button), 1 idle with the total
 * duration (Integer seconds), 3 listened (hide the unread mark), 4 error (ErrorEvent), 5 loaded
 * (show the button), 6 playing with the seconds played (Integer), 7 loading (show progress).
 */
public interface AudioObserver {
	void onEvent(int status, Object param);

	/** The model lets go of this view. */
	void onRelease();

	/** The id of the model the view was last bound to. */
	long getTagId();

	void setTagId(long tagId);
}
