/*
 * Runnable posted to the UI thread that rebinds the fragment's current events to the adapter, so
 * the friend flag set by the enclosing receiver shows up.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$4$1 implements Runnable {
	private NewsfeedContentFragment$4 owner;
	NewsfeedContentFragment$4$1(final NewsfeedContentFragment$4 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.adapter.setEventsAndNotify(owner.fragment.events);
	}
}
