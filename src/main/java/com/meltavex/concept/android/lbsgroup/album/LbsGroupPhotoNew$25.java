/*
 * Drives the image-save progress overlay from messages. Code 0 shows the overlay and resets the
 * bar to 0 of 100, 1 sets the progress from arg1, 2 reports the save folder and hides the overlay
 * shortly after, 3 hides it with a failure toast, and 4 shows the other_mounted string.
 * consumeBack is set by 0 and cleared by 2, 3 and 4.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import android.view.View;

class LbsGroupPhotoNew$25 extends Handler {
    final LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$25(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // consumeBack stays true while a save is in progress, until a finish, failure or
                // code-4 message arrives.
                this.owner.consumeBack = true;
                this.owner.wasHidden = false;
                this.owner.overlayLayout.setVisibility(View.VISIBLE);
                this.owner.loadingBar.setMax(100);
                this.owner.loadingBar.setProgress(0);
                return;
            case 1:
                // arg1 is read as a value from 0 to 100, matching the maximum that code 0 sets.
                this.owner.loadingBar.setProgress(message.arg1);
                return;
            case 2:
                // The toast text is the resource string followed directly by the imageSaveDir
                // path.
                Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.download_to_photo) + LbsGroupPhotoNew.imageSaveDir, true);
                this.owner.consumeBack = false;
                this.owner.loadingBar.setProgress(100);
                // Progress is forced to 100 first, and the overlay disappears 100 ms later through
                // the posted runnable.
                this.owner.overlayLayout.postDelayed(new LbsGroupPhotoNew$25$1(this), 100);
                return;
            case 3:
                this.owner.consumeBack = false;
                this.owner.overlayLayout.setVisibility(View.GONE);
                Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.download_failed), false);
                return;
            case 4:
                // Unlike case 3, this case leaves the overlay's visibility unchanged.
                this.owner.consumeBack = false;
                Methods.showToast(RenrenApplication.instance.getResources().getString(R.string.other_mounted), true);
                return;
            default:
                return;
        }
    }
}
