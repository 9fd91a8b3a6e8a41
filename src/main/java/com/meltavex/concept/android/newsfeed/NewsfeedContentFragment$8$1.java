/*
 * UI-thread runnable that shows a placeholder for a pending voice upload: it puts the event at the
 * top of friendsEvents, records it in queuedEvents under the request data, and refreshes the
 * adapter and empty view.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.soundUGCPublisher.Http_RequestData;

class NewsfeedContentFragment$8$1 implements Runnable {
	private NewsfeedContentFragment$8 owner;
	private NewsfeedEvent event;
	private Http_RequestData data;
	NewsfeedContentFragment$8$1(final NewsfeedContentFragment$8 owner, final NewsfeedEvent event,
			final Http_RequestData data) {
		this.owner = owner;
		this.event = event;
		this.data = data;
	}
	
	@Override
	public void run() {
		// A null event adds nothing, so no list slot or mapping is made for it.
		if (event != null) {
			owner.fragment.friendsEvents.add(0, event);
			// The request data is the key that NewsfeedContentFragment$8$2 later uses to find and
			// remove this event.
			owner.fragment.queuedEvents.put(data, event);
			owner.fragment.adapter.notifyDataSetChanged();
			owner.fragment.ensureEmptyView();
		}
	}
}
