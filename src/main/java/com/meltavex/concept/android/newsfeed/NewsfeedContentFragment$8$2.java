/*
 * UI-thread runnable that removes a voice upload's placeholder: it takes the event mapped to the
 * request data out of friendsEvents, drops the mapping, and refreshes the adapter.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.soundUGCPublisher.Http_RequestData;

class NewsfeedContentFragment$8$2 implements Runnable {
	private NewsfeedContentFragment$8 owner;
	private Http_RequestData data;
	NewsfeedContentFragment$8$2(final NewsfeedContentFragment$8 owner, final Http_RequestData data) {
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void run() {
		// The event is looked up before the mapping is removed; in the other order, get would
		// return null and the row would remain.
		owner.fragment.friendsEvents.remove(owner.fragment.queuedEvents.get(data));
		owner.fragment.queuedEvents.remove(data);
		owner.fragment.adapter.notifyDataSetChanged();
	}
}
