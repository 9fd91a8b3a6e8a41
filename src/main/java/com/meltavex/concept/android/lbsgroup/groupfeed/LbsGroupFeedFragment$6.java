/*
 * Sets the fragment's dataLoaded flag when the broadcast's is_delete_album extra is true; a
 * missing extra defaults to false and changes nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LbsGroupFeedFragment$6 extends BroadcastReceiver {
	private LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$6(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isDeleteAlbum = intent.getBooleanExtra("is_delete_album", false);
		if (isDeleteAlbum) {
			fragment.dataLoaded = true;
		}
	}
}
