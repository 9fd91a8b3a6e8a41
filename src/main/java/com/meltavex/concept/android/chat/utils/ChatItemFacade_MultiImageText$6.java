/*
 * Handles the asynchronous cover load for one ImageView of the multi-article item. A result is
 * applied only if its URL matches both the expected URL and the view's current tag. It is then
 * handed to the application handler through $6$1. A failure does nothing, so the loading bitmap
 * stays.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_MultiImageText$6 extends ImageLoader.TagResponse {
    private ChatItemFacade_MultiImageText owner;
    private String expectedUrl;
    final ImageView imageView;

    ChatItemFacade_MultiImageText$6(ChatItemFacade_MultiImageText owner, String url, String expectedUrl,
            ImageView imageView) {
        super(url);
        this.expectedUrl = expectedUrl;
        this.imageView = imageView;
    }

    private void updateImage(Bitmap newBmp, String newUrl) {
        if (!newUrl.equals(expectedUrl)) {
            return;
        }

        // loadImage retags the view on every bind, so a recycled view now bound to another cover
        // drops this older result.
        if (!newUrl.equals(imageView.getTag())) {
            return;
        }

        if (newBmp != null) {
            RenrenApplication.getHandler().post(new ChatItemFacade_MultiImageText$6$1(this, newBmp));
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap newBmp, Object obj) {
        updateImage(newBmp, (String) obj);
    }
}
