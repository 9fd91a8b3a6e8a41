/*
 * Hides the indicator layout when run. The null check skips the call when the layout is absent.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$19 implements Runnable {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$19(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public void run() {
        if (this.owner.indicatorLayout != null) {
            this.owner.indicatorLayout.setVisibility(View.GONE);
        }
    }
}
