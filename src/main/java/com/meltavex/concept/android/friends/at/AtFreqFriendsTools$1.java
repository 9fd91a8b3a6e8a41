/*
 * Background task started by syncAtFriends: it downloads the frequent-@ list on first login, after
 * a database upgrade or once a day has passed, then requests the full friend list if none is
 * stored locally.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;

final class AtFreqFriendsTools$1 implements Runnable {
    AtFreqFriendsTools$1(boolean firstLogin, Context context, boolean isUpgradeDatabase) {
        first_login = firstLogin;
        this.context = context;
        this.isUpgradeDatabase = isUpgradeDatabase;
    }

    @Override
    public final void run() {

        // Short-circuit order matters here: on first login shouldDownloadToday is not called, so
        // its stored timestamp is left untouched.
        if (first_login || AtFreqFriendsTools.shouldDownloadToday(context) || isUpgradeDatabase) {
            AtFreqFriendsTools.fetchAtList(context);
        }
        if (AtFreqFriendsTools.shouldRefreshFriends()) {

            AtFreqFriendsTools.refreshFriendsData();
        }

    }

    private boolean first_login;

    private Context context;
    private boolean isUpgradeDatabase;
}
