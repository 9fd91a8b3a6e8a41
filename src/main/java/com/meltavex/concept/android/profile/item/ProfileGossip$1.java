/*
 * Click listener for a gossip's quote container. It picks a MiniPublisherMode and publishes
 * through ProfileGossip.publishWithModeOf. A tag count of 1 takes the mode whose third argument is
 * false. Otherwise a pinned item gets true in both the third and sixth positions, and an unpinned
 * one gets true only in the third.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

final class ProfileGossip$1 implements View.OnClickListener {
	private ProfileGossip gossip;

	ProfileGossip$1(ProfileGossip profilegossip) {
		gossip = profilegossip;
	}

	@Override
	public void onClick(View v) {
		MiniPublisherMode mode = (gossip.item.getTagCount() == 1) ? new MiniPublisherMode(true, 100, false, true, null, false, -1, -1)
                : (gossip.item.isPinned()) ? new MiniPublisherMode(true, 100, true, true, null, true, -1, -1)
                : new MiniPublisherMode(true, 100, true, true, null, false, -1, -1);
        ProfileGossip.publishWithModeOf(gossip, mode, false);
	}
}
