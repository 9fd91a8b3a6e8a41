/*
 * Applies one shared-friends response on the UI thread, reaching the fragment's list, adapter,
 * empty view and list view through the callback's fragment reference. A valid response shows the
 * empty state or parses friend_list into the fragment's friends and hands them to the adapter. A
 * session-expired response shows the network-error state instead. Every path then ends the list's
 * refresh and load-more indicators and hides the flipper view.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

class SharedFriendsGridFragment$1$1 implements Runnable {
    private SharedFriendsGridFragment$1 callback;
    private INetRequest request;
    private JsonObject responseData;

    SharedFriendsGridFragment$1$1(SharedFriendsGridFragment$1 callback, INetRequest request, JsonObject responseData) {
        this.callback = callback;
        this.request = request;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        if (Methods.checkResponse(this.request, this.responseData)) {
            if (this.callback.fragment.loading.get()) {
                this.callback.fragment.friends.clear();
            }
            JsonArray friendsJson = this.responseData.getJsonArray("friend_list");
            // A missing or zero-length array counts as no shared friends, and the adapter is not
            // given new items on this path.
            if (friendsJson == null || friendsJson.size() <= 0) {
                this.callback.fragment.emptyView.showType(ProfileEmptyView.EmptyType.EMPTY);
            } else {
                this.callback.fragment.loadFriends(friendsJson);
                this.callback.fragment.adapter.setItems(this.callback.fragment.friends);
            }
        } else if (Methods.isSessionExpired(this.responseData)) {
            this.callback.fragment.setLoadingState(false);
            this.callback.fragment.emptyView.showType(ProfileEmptyView.EmptyType.NETERROR);
        }
        if (this.callback.fragment.listView != null) {
            this.callback.fragment.listView.refreshComplete();
            this.callback.fragment.listView.notifyLoadMoreComplete();
        }
        this.callback.fragment.hideFlipperView();
    }
}
