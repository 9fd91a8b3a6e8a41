/*
 * Click listener that closes the owner's activity by calling finish on it.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$5 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$5(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.finish();
    }
}
