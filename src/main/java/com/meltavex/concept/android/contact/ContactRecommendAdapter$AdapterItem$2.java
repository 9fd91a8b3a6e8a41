/*
 * Network response listener for a friend request. It hands the reply and the request to a runnable
 * run through the fragment's runOnUiThread2, where the item's state is updated.
 */
package com.meltavex.concept.android.contact;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class ContactRecommendAdapter$AdapterItem$2 implements INetResponse {
	final ContactRecommendAdapter$AdapterItem item;
	
	ContactRecommendAdapter$AdapterItem$2(ContactRecommendAdapter$AdapterItem item) {
		this.item = item;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue jsonValue) {
		item.adapter.fragment.runOnUiThread2(
				new ContactRecommendAdapter$AdapterItem$2$1(this, jsonValue, request));
	}
}
