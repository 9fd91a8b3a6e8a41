/*
 * Click handler for a row's add-friend button: it logs the event with the contact's id, then sends
 * the friend request.
 */
package com.meltavex.concept.android.contact;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;

class ContactRecommendAdapter$1 implements View.OnClickListener {
	private ContactRecommendAdapter adapter;
	private ContactRecommendAdapter$AdapterItem item;
	
	ContactRecommendAdapter$1(ContactRecommendAdapter adapter, ContactRecommendAdapter$AdapterItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		StatisticsManager.logAddFriend(1, "7", item.contact.id + "");
		// Without network nothing is sent, and the row keeps state 0, so its button stays enabled.
		if(Methods.isNetworkAvailable(adapter.context, true)) {
			item.sendRequest(null);
		}
	}
}
