/*
 * Takes an error code and, when run, shows the owner's error message as a toast, but only when the
 * code is -99 or -97. Any other code produces no output.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;

class LbsGroupPhotoNew$18 implements Runnable {
    private int errorCode;
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$18(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.errorCode = i;
    }

    @Override
    public void run() {
        if (this.errorCode == -99 || this.errorCode == -97) {
            Methods.showToast(this.owner.getErrorMessage(), false);
        }
    }
}
