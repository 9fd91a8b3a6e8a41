/*
 * Applies the shared-friends response on the UI thread. A valid, non-empty friend list replaces
 * the fragment's sharedFriends with one StrangerSharedFriend per JSON entry. An invalid response
 * shows a failure toast instead. In both cases UserFragment.updateSharedFriendsFor then refreshes
 * the display.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.profile.model.StrangerSharedFriend;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

// 在 UI 线程上执行
    class UserFragment$33$1 implements Runnable {
        private JsonObject json;
        private INetRequest request;
        private JsonArray friends;
        private UserFragment$33 owner;

        UserFragment$33$1(UserFragment$33 owner, INetRequest request, JsonObject json, JsonArray friends) {
            this.owner = owner;
            this.request = request;
            this.json = json;
            this.friends = friends;
        }

        @Override
        public void run() {
            if (Methods.checkResponse(request, json)) {
                // A valid response with a null or empty list leaves the previous sharedFriends in
                // place rather than clearing them.
                if (friends != null && friends.size() > 0) {
                    owner.fragment.sharedFriends.clear();
                    int size = friends.size();
                    for (int i = 0; i < size; i++) {
                        // Each element is cast to JsonObject, so a non-object entry throws
                        // ClassCastException partway through the rebuild.
                        JsonObject user = (JsonObject) friends.get(i);
                        StrangerSharedFriend sharedFriend = new StrangerSharedFriend(user);
                        owner.fragment.sharedFriends.add(sharedFriend);
                    }
                }
            } else {
                Methods.showToast("获取共同好友失败", false);
            }
            // Runs after both success and failure, so the display always reflects the current
            // list.
            UserFragment.updateSharedFriendsFor(owner.fragment);
        }
    }
