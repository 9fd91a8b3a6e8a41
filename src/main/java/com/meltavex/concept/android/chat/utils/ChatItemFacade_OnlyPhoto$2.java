/*
 * Handles the result of a remote image request started by loadRemoteImage. A non-null bitmap whose
 * tag equals both tag7 and the image view's current tag is posted to the application handler as a
 * ChatItemFacade_OnlyPhoto$2$1 runnable.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_OnlyPhoto$2 extends TagResponse {
    private ChatItemFacade_OnlyPhoto owner;
    private String tag7;
    final ImageView imageView;

    ChatItemFacade_OnlyPhoto$2(ChatItemFacade_OnlyPhoto owner, String tag, String tag7, final ImageView imageView) {
        super(tag);
        this.tag7 = tag7;
        this.imageView = imageView;
    }

    private void applyBitmapIfTagMatches(Bitmap t, String thisTag) {
        if (thisTag.equals(tag7)) {
            if (thisTag.equals(imageView.getTag()) && t != null) {
                RenrenApplication.getHandler().post(
                        new ChatItemFacade_OnlyPhoto$2$1(this, t));
            }
        }
    }

    /**
     * Failures are ignored, so the view keeps whatever image it already shows.
     */
    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap t, Object object) {
        applyBitmapIfTagMatches(t, (String) object);
    }

}
