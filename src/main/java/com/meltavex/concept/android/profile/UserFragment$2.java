/*
 * Broadcast receiver that removes a deleted feed entry from the fragment's feedEvents and gives
 * the shorter list to the adapter.
 */
package com.meltavex.concept.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;

class UserFragment$2  extends BroadcastReceiver {
    private UserFragment fragment;

    UserFragment$2(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing while the fragment's activity is null.
        if (fragment.activity == null) {
            return;
        }
        // 进行删除状态的刷新。
        long id = intent.getLongExtra("DELETE_FEED_ID", -1);
        NewsfeedEvent event = null;
        // Only the first match is taken. It is removed after the loop ends, so the list is never
        // changed while it is being iterated.
        for (NewsfeedEvent feedEvent : fragment.feedEvents) {
            if (feedEvent.getTime() == id) {
                event = feedEvent;
                break;
            }
        }
        if (event != null) {
            fragment.feedEvents.remove(event);
            fragment.newsfeedAdapter.setEventsAndNotify(fragment.feedEvents);
        }
        fragment.feedEvents.size();
    }
}
