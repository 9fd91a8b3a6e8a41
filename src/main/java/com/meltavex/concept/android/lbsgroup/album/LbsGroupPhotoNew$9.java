/*
 * Click listener whose onClick returns without doing anything; the constructor stores nothing.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$9 implements View.OnClickListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$9(LbsGroupPhotoNew owner) {
    }

    @Override
    public void onClick(View view) {
    }
}
