/*
 * Removes a deleted entry from the fragment's feed list when a broadcast reports it. It redraws
 * the feed adapter only if the feed tab is the current one.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;

import java.util.List;

class LbsGroupFeedFragment$5 extends BroadcastReceiver {
	private LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$5(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, which the refresh check below treats as no deletion.
		long deletedItemId = intent.getLongExtra("deleted_item_id", -1L);
		for (NewsfeedEvent event : (List<NewsfeedEvent>) fragment.itemList) {
			long eventId = event.getUserId();
			if (deletedItemId == eventId) {
				fragment.itemList.remove(event);
				// Only the first match is removed, and breaking out at once stops the for-each
				// from advancing over a list that has just changed.
				break;
			}
		}
		if (deletedItemId != -1L && fragment.currentTab == LbsGroupTab.GROUP_FEED)
			fragment.newsfeedAdapter.notifyDataSetChanged();
	}
}
