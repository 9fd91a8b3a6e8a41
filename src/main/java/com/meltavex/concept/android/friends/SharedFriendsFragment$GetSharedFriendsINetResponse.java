/*
 * Receives the reply to a shared-friends request and turns it into UI changes on the owning
 * fragment. A successful reply with a non-empty friend_list is handed to applyFriendList on the
 * calling thread. An empty list posts the no-shared-friends runnable, and a failed check posts the
 * error runnable with error_msg. After that, the adapter-reload runnable is always posted, even
 * when the reply is not a JSON object. A pending pull-to-refresh is then completed and its flag
 * cleared.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class SharedFriendsFragment$GetSharedFriendsINetResponse implements INetResponse {
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// Any other JSON value skips parsing, but the reload and refresh steps below still run.
		if (response instanceof JsonObject) {
			JsonObject rsp = (JsonObject) response;
			if (Methods.checkResponse(request, rsp)) {
				Methods.trace("", "----get shared friend return" + rsp);
				JsonArray items = rsp.getJsonArray("friend_list");
				if (items != null && items.size() > 0) {
					// The parsed data is stored before the reload runnable is posted, so the
					// reload sees the new friends.
					fragment.applyFriendList(items);
				} else {
					fragment.runOnUiThread2(new SharedFriendsFragment$GetSharedFriendsINetResponse$1(this));
				}
			} else {
				String errorMessage = rsp.getString("error_msg");
				fragment.runOnUiThread2(new SharedFriendsFragment$GetSharedFriendsINetResponse$2(this, rsp, errorMessage));
			}
		}
		// Posted on every path, so the flipper is hidden and the letter index rebuilt even after
		// errors.
		fragment.runOnUiThread2(new SharedFriendsFragment$GetSharedFriendsINetResponse$3(this));
		// refreshComplete is called directly here rather than posted, and the flag is reset so
		// later loads show the flipper again.
		if (fragment.refreshing) {
			fragment.layoutHolder.friendListView.refreshComplete();
			fragment.refreshing = false;
		}
	}

	private SharedFriendsFragment$GetSharedFriendsINetResponse(SharedFriendsFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Package-visible entry point to the private constructor; the byte value is ignored.
	 */
	SharedFriendsFragment$GetSharedFriendsINetResponse(SharedFriendsFragment fragment, byte b) {
		this(fragment);
	}
	final SharedFriendsFragment fragment;
}
