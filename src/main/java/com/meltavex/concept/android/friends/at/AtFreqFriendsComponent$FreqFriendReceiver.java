/*
 * Receives the picker's result broadcast and passes its friends string to the component's
 * insertFriends. The from_which extra must match the host: 0 for an InputPublisherActivity and 1
 * for any other context, the same values the component sends as from_which_activity. A missing
 * extra reads as -1 and is ignored.
 */
package com.meltavex.concept.android.friends.at;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.publisher.InputPublisherActivity;

public class AtFreqFriendsComponent$FreqFriendReceiver extends BroadcastReceiver {
	private AtFreqFriendsComponent component;
	
	public AtFreqFriendsComponent$FreqFriendReceiver(final AtFreqFriendsComponent adapter) {
		this.component = adapter;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent != null) {
			String listStr = intent.getStringExtra("friends");
			int intFrom = intent.getIntExtra("from_which", -1);
			if (this.component.context instanceof InputPublisherActivity) {
				if (intFrom == 0) {
					this.component.insertFriends(listStr);
				}
			} else if (intFrom == 1) {
				this.component.insertFriends(listStr);
			}
		}
	}
}
