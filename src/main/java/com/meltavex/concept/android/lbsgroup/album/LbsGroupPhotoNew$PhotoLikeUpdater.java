/*
 * Like updater for one photo position: setLiked runs the base implementation, then posts a task to
 * the UI thread that refreshes the owner's like button for that position.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.app.Activity;

import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;

public class LbsGroupPhotoNew$PhotoLikeUpdater extends AbsLikeUiUpdater {
    final LbsGroupPhotoNew owner;
    int position;

    public LbsGroupPhotoNew$PhotoLikeUpdater(LbsGroupPhotoNew lbsGroupPhotoNew, int position, LikeData data, Activity activity) {
        super(data, null, activity);
        this.owner = lbsGroupPhotoNew;
        this.position = position;
    }

    @Override
    public final void setLiked(boolean z) {
        super.setLiked(z);
        runOnUiThread(new LbsGroupPhotoNew$PhotoLikeUpdater$1(this));
    }
}
