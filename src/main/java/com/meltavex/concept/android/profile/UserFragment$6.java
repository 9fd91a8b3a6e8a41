/*
 * Starts a refresh of the owning fragment through onRefreshStart whenever any broadcast it is
 * registered for arrives, regardless of the intent's extras.
 */
package com.meltavex.concept.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserFragment$6 extends BroadcastReceiver {
    private UserFragment fragment = null;

    UserFragment$6(final UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.onRefreshStart();
    }
}
