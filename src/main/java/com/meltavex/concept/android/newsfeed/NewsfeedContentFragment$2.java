/*
 * Receiver that redraws the feed list on any broadcast by notifying the fragment's adapter; the
 * intent's contents are not read.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsfeedContentFragment$2 extends BroadcastReceiver {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$2(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
