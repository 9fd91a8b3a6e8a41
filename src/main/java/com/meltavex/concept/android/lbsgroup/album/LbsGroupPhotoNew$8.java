/*
 * Click listener that opens the owner's options dialog through showOptionsDialog.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$8 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$8(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showOptionsDialog();
    }
}
