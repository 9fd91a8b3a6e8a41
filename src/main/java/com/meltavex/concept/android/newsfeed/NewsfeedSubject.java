/*
 * Observer source: reports its last update time and notifies or releases its observers.
 */
package com.meltavex.concept.android.newsfeed;

public abstract interface NewsfeedSubject 
{
	public abstract long getLastUpdateTime();
	public abstract void releaseObservers();
	public abstract void notifyObservers();
}
