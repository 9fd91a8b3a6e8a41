/*
 * Background load of the manager's friends: the local store is read first, and the network is
 * asked only when that leaves the list empty.
 */
package com.meltavex.concept.android.friends.search;

class SearchFriendManager$1 implements Runnable {
    private SearchFriendManager manager;

    SearchFriendManager$1(final SearchFriendManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SearchFriendManager.loadLocalFriendsOf(this.manager);
        if (this.manager.isFriendListEmpty()) {
            SearchFriendManager.loadMyFriendsFromNetOf(this.manager);
        }
    }
}
