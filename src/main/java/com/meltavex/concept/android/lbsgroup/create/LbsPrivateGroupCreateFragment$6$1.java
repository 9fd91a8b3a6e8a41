/*
 * Applies a loaded head bitmap to the target view, on the UI thread that
 * LbsPrivateGroupCreateFragment$6 posts it to. It marks the head as uploaded and chosen, so the
 * next submit calls createGroup with the URLs held in uploadedImages. It then toggles the head
 * panel the same way a preset pick does.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.graphics.Bitmap;
import android.view.View;

class LbsPrivateGroupCreateFragment$6$1 implements Runnable {
    private Bitmap bitmap;
    private LbsPrivateGroupCreateFragment$6 callback;

    LbsPrivateGroupCreateFragment$6$1(LbsPrivateGroupCreateFragment$6 lbsPrivateGroupCreateFragment$6, Bitmap bitmap) {
        this.callback = lbsPrivateGroupCreateFragment$6;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.callback.imageView.setImageBitmap(this.bitmap);
        this.callback.fragment.headUploaded = Boolean.valueOf(true);
        this.callback.fragment.headChosen = true;
        if (this.callback.fragment.headPanelShown) {
            this.callback.fragment.headPanel.setVisibility(View.GONE);
            this.callback.fragment.headPanelShown = false;
            return;
        }
        this.callback.fragment.headPanel.setVisibility(View.VISIBLE);
        this.callback.fragment.headPanelShown = true;
    }
}
