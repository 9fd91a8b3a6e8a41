/*
 * UI-thread runnable that removes the placeholder for a failed or dropped queue request: it takes
 * the event mapped to the model out of friendsEvents, drops the mapping from queuedEvents and
 * refreshes the adapter.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.queue.BaseRequestModel;

class NewsfeedContentFragment$7$1 implements Runnable {
	private NewsfeedContentFragment$7 owner;
	private BaseRequestModel model;
	NewsfeedContentFragment$7$1(final NewsfeedContentFragment$7 owner, final BaseRequestModel model) {
		this.owner = owner;
		this.model = model;
	}
	
	
	
	@Override
	public void run() {
		// The event is looked up before the mapping is removed on the next line; in the other
		// order, get would return null and the placeholder would stay in the list.
		owner.fragment.friendsEvents.remove(owner.fragment.queuedEvents.get(model));
		owner.fragment.queuedEvents.remove(model);
		owner.fragment.adapter.notifyDataSetChanged();
	}
}
