/*
 * Callbacks for newsfeed change, load, refresh and error events, plus an observer's poll interval.
 */
package com.meltavex.concept.android.newsfeed;

public abstract interface NewsfeedObserver
{
	public abstract void onNewsfeedChanged();

	public abstract long getPollInterval();

	public abstract void onNewsfeedLoaded();
	
	public abstract void onNewsfeedRefreshed();

	public abstract void onNewsfeedError();
}
