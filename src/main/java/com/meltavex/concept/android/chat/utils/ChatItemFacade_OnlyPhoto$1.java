/*
 * Handles the result of a local image load for one chat photo. A matching bitmap is posted to the
 * application handler for the view. A failure posts a fallback that loads the remote url through
 * the owner's loadRemoteImage.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_OnlyPhoto$1 extends TagResponse {
    final ChatItemFacade_OnlyPhoto owner;
    final String tag6;
    final ImageView imageView;
    final String url;

    ChatItemFacade_OnlyPhoto$1(ChatItemFacade_OnlyPhoto owner, String tag, String tag6, final ImageView imageView, final String url) {
        super(tag);
        this.owner = owner;
        this.tag6 = tag6;
        this.imageView = imageView;
        this.url = url;
    }

    /**
     * Drops stale or null results. The reply's tag, tag6 and the view's current tag must all be
     * equal. For example, a view retagged from a.jpg to b.jpg discards the late a.jpg bitmap.
     */
    private void applyBitmapIfTagMatches(Bitmap t, String thisTag) {
        if (thisTag.equals(tag6)) {
            if (thisTag.equals(imageView.getTag()) && t != null) {
                RenrenApplication.getHandler().post(
                        new ChatItemFacade_OnlyPhoto$1$1(this, t));
            }
        }
    }

    @Override
    public final void onFailure() {
        RenrenApplication.getHandler().post(
                new ChatItemFacade_OnlyPhoto$1$2(this));
    }

    @Override
    protected final void onTaggedBitmap(Bitmap t, Object object) {
        applyBitmapIfTagMatches(t, (String) object);
    }

}
