/*
 * Receives the page-follow broadcast that SearchFriendResultFragment registers, and passes the
 * page id to the adapter's addFriendId.
 */
package com.meltavex.concept.android.friends.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchFriendResultFragment$7 extends BroadcastReceiver {
    private SearchFriendResultFragment fragment;

    SearchFriendResultFragment$7(SearchFriendResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            long pageId = intent.getLongExtra("pageId", 0L);
            // A missing extra reads as 0, so only positive ids reach the adapter.
            if (pageId > 0L) {
                this.fragment.adapter.addFriendId(pageId);
            }
        }

    }
}
