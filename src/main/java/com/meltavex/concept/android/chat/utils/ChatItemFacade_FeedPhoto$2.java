/*
 * Image loader callback for ChatItemFacade_FeedPhoto.loadImage that shows a loaded bitmap only if
 * the target view still expects it. onTaggedBitmap passes the bitmap and its tag to showBitmap,
 * which compares the tag with the URL given at construction and with the view's current tag. When
 * both match, it posts ChatItemFacade_FeedPhoto$2$1 to the application handler to set the
 * background.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_FeedPhoto$2 extends ImageLoader.TagResponse {
    ChatItemFacade_FeedPhoto$2(ChatItemFacade_FeedPhoto chatItemFacade_FeedPhoto, String tag,
            String tag3, View view) {
        super(tag);
        this.tag3 = tag3;
        this.view = view;
    }

    private void showBitmap(Bitmap bitmap, String tag) {
        // loadImage tags the view with its URL, so this guards against a row rebound to another
        // URL before loading finished. For example, a request for URL A completes after the view
        // was retagged B: tag.equals(B) is false and nothing is posted, and a null bitmap is
        // dropped as well.
        if(tag.equals(this.tag3)){
			if(tag.equals(view.getTag())){
				if(bitmap==null){
					return;
				}
				RenrenApplication.getHandler().post(new ChatItemFacade_FeedPhoto$2$1(this, bitmap));
			}
		}
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        // The tag is cast to String; a tag of another type would throw ClassCastException here.
        this.showBitmap(bitmap, (String) tag);
    }

    /**
     * Failures do nothing, so the view keeps whatever background it already had.
     */
    @Override
    public final void onFailure() {
    }

    final String tag3;
    final View view;
    ChatItemFacade_FeedPhoto owner;
}
