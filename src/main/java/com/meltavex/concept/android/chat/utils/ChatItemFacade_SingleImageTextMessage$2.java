/*
 * Response for a full-size image that loadImage requests over HTTP. Its tag and expected tag are
 * both the URL, which loadImage also sets as the view's tag. When a bitmap arrives, it posts a
 * $2$1 runnable, which fits and shows it. It does this only if the delivered tag equals both the
 * expected tag and the view's current tag, so a row rebound meanwhile is untouched. onFailure does
 * nothing, leaving the view's previous image.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

final class ChatItemFacade_SingleImageTextMessage$2 extends ImageLoader.TagResponse {
    final ChatItemFacade_SingleImageTextMessage owner;
    private String expectedTag;
    final ImageView imageView;

    ChatItemFacade_SingleImageTextMessage$2(
            ChatItemFacade_SingleImageTextMessage owner, String tag, String expectedTag,
            ImageView imageView) {
        super(tag);
        this.owner = owner;
        this.expectedTag = expectedTag;
        this.imageView = imageView;
    }

    private void postIfMatch(Bitmap bitmap, String tag) {
        if (tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag())
                && bitmap != null) {
            RenrenApplication.getHandler().post(
                    new ChatItemFacade_SingleImageTextMessage$2$1(this, bitmap));
        }

    }

    @Override
    public final void onFailure() {

    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        String tag = (String) obj;
        if (tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag())
                && bitmap != null) {
            RenrenApplication.getHandler().post(
                    new ChatItemFacade_SingleImageTextMessage$2$1(this, bitmap));
        }

    }
}
