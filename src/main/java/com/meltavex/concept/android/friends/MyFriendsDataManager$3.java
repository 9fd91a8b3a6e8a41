/*
 * Handles the network friend-list response and resolves every queued load request with it. A reply
 * that is not a JSON object fails every waiting callback, and a reply rejected by
 * Methods.checkResponse is passed to each one's onError. A non-empty friend_list is parsed, saved
 * to the local table on the DB queue and installed as the in-memory list, and then every waiter
 * gets onLoaded; a missing or empty friend_list fails them. Each branch polls pendingRequests
 * until it is empty, and requestInProgress is cleared only at the end so that requestFriendList
 * can start the next fetch.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinUtils;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

class MyFriendsDataManager$3 implements INetResponse
{
    private MyFriendsDataManager manager;

    MyFriendsDataManager$3(MyFriendsDataManager outer)
    {
        manager = outer;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonvalue)
    {
        if (!(jsonvalue instanceof JsonObject)) {
			// Polling removes each callback once; a callback that requestFriendList adds while
			// this loop runs is served in the same pass.
			while (manager.pendingRequests != null && manager.pendingRequests.size() > 0) {
				MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) manager.pendingRequests.poll();
				if (req != null) {
				    req.onFailed();
				}
			}
		} else {
			final String logString = "getFriendListFromNet response = " + jsonvalue.toJsonString();
			JsonObject result = (JsonObject) jsonvalue;
			if (!Methods.checkResponse(request, result)){
				while (manager.pendingRequests != null && manager.pendingRequests.size() > 0) {
					MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) manager.pendingRequests.poll();
					if (req != null) {
						req.onError(result);
					}
				}
			} else {
				JsonArray friendListItem = result.getJsonArray("friend_list");
				if (friendListItem != null && friendListItem.size() > 0) {
					List friendList = manager.parseFriends(friendListItem);
					
					if (friendList != null && friendList.size() > 0) {
						// Saving runs as a separate DB request, so the callbacks below do not wait
						// for the table write.
						DBEvent.sendDbRequest(new MyFriendsDataManager$4(manager, friendList));
						
						manager.setFriendList(friendList);
						
						PinyinUtils.release();
					}
					// Reached even when parsing yields no friends; waiters then get onLoaded with
					// whatever friendItems already held.
					while (manager.pendingRequests != null && manager.pendingRequests.size() > 0) {
						MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) manager.pendingRequests.poll();
						if (req != null) {
							req.onLoaded(manager.friendItems);
						}
					}
				} else {
					PinyinUtils.release();
					while (manager.pendingRequests != null && manager.pendingRequests.size() > 0) {
						MyFriendsDataManager$ILoadFriendListRequest req = (MyFriendsDataManager$ILoadFriendListRequest) manager.pendingRequests.poll();
						if (req != null) {
							req.onFailed();
						}
					}
				}				
			}
		}								
		
		// Cleared after the callbacks; until then requestFriendList only queues new callers.
		manager.requestInProgress = false;
    }
}
