/*
 * UI-thread runnable that replaces upload placeholders with loaded events. tmpKeys and ntmpEvent
 * are parallel lists: the event at each index belongs to the key at the same index. For each key
 * it removes the placeholder mapped in queuedEvents from friendsEvents. It then puts the loaded
 * event at the top unless its time is already in loadedIds, and drops the key from queuedEvents
 * and pendingEvents. The adapter is refreshed once at the end.
 */
package com.meltavex.concept.android.newsfeed;

import java.util.ArrayList;

class NewsfeedContentFragment$9$1$1 implements Runnable {
	private NewsfeedContentFragment$9$1 owner;
	private ArrayList tmpKeys;
	private ArrayList ntmpEvent;
	
	NewsfeedContentFragment$9$1$1(final NewsfeedContentFragment$9$1 owner, final ArrayList tmpKeys,
			final ArrayList ntmpEvent) {
		this.owner = owner;
		this.tmpKeys = tmpKeys;
		this.ntmpEvent = ntmpEvent;
	}
	
	@Override
	public void run() {
		for (Object obj : tmpKeys) {
			// indexOf returns the first equal key, so the pairing with ntmpEvent holds only while
			// no key appears twice in tmpKeys.
			int index = tmpKeys.indexOf(obj);
			owner.timerTask.fragment.friendsEvents.remove(owner.timerTask.fragment.queuedEvents.get(obj));
			// loadedIds holds event times, so an event whose time was loaded before is not added
			// twice; its placeholder is still removed.
			if (!owner.timerTask.fragment.loadedIds.contains(((NewsfeedEvent) (ntmpEvent.get(index))).getTime())) {
				owner.timerTask.fragment.friendsEvents.add(0, ntmpEvent.get(index));
				owner.timerTask.fragment.loadedIds.add(((NewsfeedEvent) (ntmpEvent.get(index))).getTime());
			}
			// Both maps drop the key after the list change, so later callbacks for this request
			// find no placeholder.
			owner.timerTask.fragment.queuedEvents.remove(obj);
			owner.timerTask.fragment.pendingEvents.remove(obj);
		}
		// One refresh after the whole loop covers all of the removals and inserts.
		owner.timerTask.fragment.adapter.notifyDataSetChanged();
	}
}
