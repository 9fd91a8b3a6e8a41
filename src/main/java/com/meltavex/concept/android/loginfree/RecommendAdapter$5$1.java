/*
 * UI-thread handler for the reply to a single add-friend request. It reads the JSON reply, sets
 * the item's friendState to 3 or 0, updates addedCount on success, redraws the list and shows a
 * toast.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RecommendAdapter$5$1 implements Runnable {
    private INetRequest request;
    private JsonValue value;
    private RecommendAdapter$5 owner;

    RecommendAdapter$5$1(RecommendAdapter$5 owner, JsonValue jsonValue, INetRequest request) {
        this.owner = owner;
        this.value = jsonValue;
        this.request = request;
    }

	@Override
	public void run() {
		// A null or non-object reply changes nothing, so the item keeps its current friendState
		// and no toast appears.
		if (this.value != null && (this.value instanceof JsonObject)) {
			JsonObject jsonObject = (JsonObject) this.value;
			if (Methods.checkResponse(this.request, jsonObject)) {
				// Only a result of exactly 1 counts as added: addedCount goes up by one and
				// friendState becomes 3. Any other result gives the fail toast and friendState 0.
				if (((int) jsonObject.getNum("result")) == 1) {
					this.owner.adapter.addedCount++;
					Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.add_friend_succes_text), true);
					this.owner.item.friendState = 3;
					this.owner.adapter.notifyDataSetChanged();
					return;
				}
				Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.add_friend_fail_text), true);
				this.owner.item.friendState = 0;
				this.owner.adapter.notifyDataSetChanged();
				return;
			}
			// When checkResponse rejects the reply, the item goes back to 0 and two toasts follow,
			// the second showing the server's error_msg.
			this.owner.item.friendState = 0;
			this.owner.adapter.notifyDataSetChanged();
			Methods.showToast(this.owner.adapter.activity.getResources().getString(R.string.contact_getfriends_fail_try), true);
			Methods.showToast(jsonObject.getString("error_msg"), false);
		}
	}
}
