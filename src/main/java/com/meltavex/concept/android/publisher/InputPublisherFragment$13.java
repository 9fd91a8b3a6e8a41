/*
 * Album button handler. In group-status mode it registers the shared album receiver for the
 * album-selected broadcast, then opens the group album list with "INTEND_TO_SELECT". In every
 * other mode it starts SelectAlbumFragment, passing 1.
 */
package com.meltavex.concept.android.publisher;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumListFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

class InputPublisherFragment$13 implements View.OnClickListener {

	private InputPublisherFragment fragment;
	private BroadcastReceiver receiver;

	InputPublisherFragment$13(InputPublisherFragment ip,
			BroadcastReceiver receiver) {
		fragment = ip;
		this.receiver = receiver;
	}

	public void onClick(View view) {
		if (fragment.publisherTag.equals(InputPublisherActivity.TAG_GROUP_STATUS)) {
			IntentFilter filter = new IntentFilter(
					"com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumListFragment.BROADCAST_ALBUM_SELECTED");
			// Unregistering before registering keeps repeated taps from registering the same
			// receiver twice.
			try {
				fragment.getActivity().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// The receiver was not registered; nothing to unregister.
			}
			fragment.getActivity().registerReceiver(receiver, filter);
			LbsGroupAlbumListFragment.show(this.fragment.activity,
					this.fragment.groupId, "INTEND_TO_SELECT");
		} else {
			TerminalIndependenceActivity.start(fragment.activity,
					SelectAlbumFragment.class, true, true,
					1);
		}
	}

}
