/*
 * Broadcast receiver that the fragment registers for its refresh action: on any matching intent it
 * shows the flipper view and requests the first page again through the refresh path.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LbsGroupAlbumClassicFragment$1 extends BroadcastReceiver {
    final LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$1(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$1$1(this));
        fragment.requestData(1);
    }

}
