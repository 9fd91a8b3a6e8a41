package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

/**
 * Click handler that also delegates to the owner's expandDescription.
 */
class LbsGroupPhotoNew$4 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$4(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.expandDescription();
    }
}
