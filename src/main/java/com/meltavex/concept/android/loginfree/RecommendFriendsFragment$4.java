/*
 * Turns the recommendation reply into list rows or an error display, then ends the loading state;
 * the work runs on the UI thread because it touches views and friendList.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Reply of getFriends4Unreg (recommendations for a user without an account). Handled on the UI
 * thread like a contact-friends page; afterwards the handler waiting in loadFriends, if any, is
 * told that loading ended.
 */
class RecommendFriendsFragment$4 implements INetResponse {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$4(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(final INetRequest request, final JsonValue response) {
		fragment.runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					if (Methods.checkResponse(request, obj)) {
						JsonArray users = obj.getJsonArray("friend_list");
						// Rows are added only when the array has entries and friendList exists; an
						// absent or empty array, or a missing friendList, shows the no-result view
						// instead.
						if (users != null && users.size() > 0 && fragment.friendList != null) {
							RecommendFriendsFragment.addRecommendedFriendsOf(fragment, users);
						} else {
							fragment.errorView.showErrorRes(R.drawable.search_no_result,
									R.string.empty_no_recommand_friend);
						}
					} else {
						long errorCode = obj.getNum("error_code");
						// Error codes -99 and -97 show the default error view; any other failure
						// code toasts the server's error_msg.
						if (errorCode == -99 || errorCode == -97) {
							fragment.errorView.showDefaultError();
						} else {
							Methods.showToast(obj.getString("error_msg"), false);
						}
					}
				}
				// Reached for every reply, even a non-object one, so the footer always hides and
				// the handler waiting in loadFriends is always released.
				RecommendFriendsFragment.hideLoadingFooterOf(fragment, false);
				fragment.notifyFriendsLoaded();
			}
		});
	}
}
