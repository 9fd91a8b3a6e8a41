package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

/**
 * Click handler that delegates to the owner's expandDescription.
 */
class LbsGroupPhotoNew$3 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$3(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.expandDescription();
    }
}
