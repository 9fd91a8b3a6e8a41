/*
 * Callback for friend-list loads: onLoaded with the list, onFailed without data, onError with a
 * rejected response.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.utils.json.JsonObject;

import java.util.List;

public interface MyFriendsDataManager$ILoadFriendListRequest {

	void onFailed();

	void onLoaded(List friendlist);

	void onError(JsonObject response);

}
