/*
 * Image loader callback for the invite card's picture; it keeps the url it was created for and the
 * target view, and hands a matching bitmap to a Runnable on the application handler.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;

class ChatItemFacade_LBSGroupInvite$2 extends ImageLoader.TagResponse {
    final ImageView imageView;
    private String url;

    ChatItemFacade_LBSGroupInvite$2(ChatItemFacade_LBSGroupInvite invite, String tag, String url, ImageView imageView) {
        super(tag);
        this.url = url;
        this.imageView = imageView;
    }

    // Only show the bitmap if the view is still bound to the requested url.
    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        String str = (String) obj;
        // The view's tag is set to the url before loading, so a view rebound to another url, or
        // tagged null, fails this check.
        if (str.equals(this.url) && str.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new ChatItemFacade_LBSGroupInvite$2$1(this, bitmap));
        }
    }

    /**
     * Failure does nothing, leaving the default head image that was set before the load.
     */
    @Override
    public final void onFailure() {
    }

    private void setBitmapIfMatch(Bitmap bitmap, String str) {
        if (str.equals(this.url) && str.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new ChatItemFacade_LBSGroupInvite$2$1(this, bitmap));
        }
    }
}
