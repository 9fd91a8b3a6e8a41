/*
 * Click listener that delegates to the owner's updateDescriptionVisibility, so a tap on the
 * attached view drives the description's visibility.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$2 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$2(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public void onClick(View view) {
        this.owner.updateDescriptionVisibility();
    }
}
