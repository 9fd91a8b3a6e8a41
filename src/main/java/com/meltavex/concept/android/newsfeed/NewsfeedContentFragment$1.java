/*
 * Reads a long under the DELETE_FEED_ID extra and passes it to the fragment's onResultReceived
 * with request code 0, in a new Bundle that uses the same key.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Turns a feed-deletion broadcast into a result for the fragment, which drops that feed.
 */
class NewsfeedContentFragment$1 extends BroadcastReceiver {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$1(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent, -1 is returned, so a missing id is ignored, and so is an id of
        // exactly -1.
        long deletedId = intent.getLongExtra("DELETE_FEED_ID", -1L);
        if (-1L != deletedId) {
            Bundle args = new Bundle();
            args.putLong("DELETE_FEED_ID", deletedId);
            this.fragment.onResultReceived(0, args);
        }
    }
}
