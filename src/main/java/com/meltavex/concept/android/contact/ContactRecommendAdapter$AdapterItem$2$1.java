/*
 * Handles the friend-request reply on the UI thread. A checked reply with result 1 marks the item
 * invited (state 3), refreshes the list and shows a toast. A reply that fails the check returns
 * the item to state 0.
 */
package com.meltavex.concept.android.contact;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class ContactRecommendAdapter$AdapterItem$2$1 implements java.lang.Runnable {
	private INetRequest request;
    private JsonValue value;
	private ContactRecommendAdapter$AdapterItem$2 outer;
	
	
	ContactRecommendAdapter$AdapterItem$2$1(ContactRecommendAdapter$AdapterItem$2 outer, JsonValue value, INetRequest request) {
		this.outer = outer;
		this.value = value;
		this.request = request;
	}
	
	@Override
	public void run() {
        // A null or non-object reply changes nothing, and so does a checked reply whose result is
        // not 1. In both cases the item stays in state 1.
        if (value != null && value instanceof JsonObject) {
            JsonObject object = (JsonObject) value;
            if(Methods.checkResponse(request, object)) {
	            int result = (int) object.getNumber("result");
	            if (result == 1) {
	                outer.item.state = 3;
	                outer.item.adapter.notifyDataSetChanged();
	                Methods.showToast(outer.item.adapter.resources.getString(R.string.contact_getfriends_invite_successfully), true);
	            }
            } else {
            	outer.item.state = 0;
                outer.item.adapter.notifyDataSetChanged();
            }
        }
	}
}
