/*
 * UI-thread runnable that shows a placeholder for a queued upload. It puts the event at the top of
 * friendsEvents and records it in queuedEvents under the request model, so the failure and drop
 * callbacks can find and remove it. It then refreshes the adapter and the empty view.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.queue.BaseRequestModel;

class NewsfeedContentFragment$7$2 implements Runnable {
	private NewsfeedContentFragment$7 owner;
	private NewsfeedEvent event;
	private BaseRequestModel model;
	NewsfeedContentFragment$7$2(final NewsfeedContentFragment$7 owner, final NewsfeedEvent event,
			final BaseRequestModel model) {
		this.owner = owner;
		this.event = event;
		this.model = model;
	}
	
	
	
	@Override
	public void run() {
		// A null event adds nothing, so no list slot or mapping is made for it.
		if (event != null) {
			owner.fragment.friendsEvents.add(0, event);
			owner.fragment.queuedEvents.put(model, event);
			owner.fragment.adapter.notifyDataSetChanged();
			
			// Runs after the insert, so an empty-state view updates now that the list has an
			// entry.
			owner.fragment.ensureEmptyView();
		}
	}
}
