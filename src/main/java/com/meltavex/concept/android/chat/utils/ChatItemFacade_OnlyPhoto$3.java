/*
 * Handles the result of a remote background request from loadRemoteBackground. A non-null bitmap
 * is posted to the application handler as a ChatItemFacade_OnlyPhoto$3$1 runnable only when the
 * reply's tag, tag8 and the view's current tag are all equal.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_OnlyPhoto$3 extends TagResponse {
    private ChatItemFacade_OnlyPhoto owner;
    private String tag8;
    final View view;

    ChatItemFacade_OnlyPhoto$3(ChatItemFacade_OnlyPhoto owner, String tag, String tag8, final View view) {
        super(tag);
        this.tag8 = tag8;
        this.view = view;
    }

    private void applyBitmapIfTagMatches(Bitmap t, String thisTag) {
        if (thisTag.equals(tag8)) {
            if (thisTag.equals(view.getTag()) && t != null) {
                RenrenApplication.getHandler().post(new ChatItemFacade_OnlyPhoto$3$1(this, t));
            }
        }
    }

    /**
     * Failures do nothing, so the background stays as it was.
     */
    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap t, Object object) {
        applyBitmapIfTagMatches(t, (String) object);
    }

}
