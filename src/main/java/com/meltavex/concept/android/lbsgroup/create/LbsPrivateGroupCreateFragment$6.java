/*
 * Receives the result of loadImage's background fetch, tagged with the image URL. A bitmap is
 * handed to LbsPrivateGroupCreateFragment$6$1 on the activity's UI thread. A null bitmap, or a
 * detached fragment whose getActivity() returns null, is dropped, and failures are ignored.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.img.ImageLoader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class LbsPrivateGroupCreateFragment$6 extends ImageLoader.TagResponse {
    final LbsPrivateGroupCreateFragment fragment;
    final ImageView imageView;

    LbsPrivateGroupCreateFragment$6(LbsPrivateGroupCreateFragment fragment, String str, ImageView imageView) {
        super(str);
        this.fragment = fragment;
        this.imageView = imageView;
    }

    /**
     * Does the same hand-off as onTaggedBitmap but checks only the bitmap.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.fragment.getActivity().runOnUiThread(new LbsPrivateGroupCreateFragment$6$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        Activity activity = this.fragment.getActivity();
        if (bitmap != null && activity != null) {
            activity.runOnUiThread(new LbsPrivateGroupCreateFragment$6$1(this, bitmap));
        }
    }
}
