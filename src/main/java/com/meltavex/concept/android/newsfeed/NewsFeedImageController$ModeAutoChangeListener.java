/*
 * Callback that the image controller runs when auto mode resolves to another image mode.
 */
package com.meltavex.concept.android.newsfeed;

public interface NewsFeedImageController$ModeAutoChangeListener {

		void onModeChanged();
	}
