/*
 * Applies upload states sent by LbsPrivateGroupCreateFragment$1 to the fragment's views. 10001
 * shows the uploaded img_main image in the head view and hides the flipper view, 10002 shows the
 * flipper view, and 10003 hides it.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.os.Handler;
import android.os.Message;

class LbsPrivateGroupCreateFragment$2 extends Handler {
    private LbsPrivateGroupCreateFragment fragment;

    LbsPrivateGroupCreateFragment$2(LbsPrivateGroupCreateFragment lbsPrivateGroupCreateFragment) {
        this.fragment = lbsPrivateGroupCreateFragment;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (message.what) {
            case 10001: // upload succeeded
                if (this.fragment.headImage != null) {
                    this.fragment.loadImage(this.fragment.headImage, (String) this.fragment.uploadedImages.get("img_main"));
                }
                // Flipper calls run only when the fragment has a flipper view attached.
                if (this.fragment.hasFlipperView()) {
                    this.fragment.hideFlipperView();
                    return;
                }
                return;
            case 10002: // uploading
                if (this.fragment.hasFlipperView()) {
                    this.fragment.showFlipperView();
                    return;
                }
                return;
            case 10003: // upload failed
                if (this.fragment.hasFlipperView()) {
                    this.fragment.hideFlipperView();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
