/*
 * Sets the given bitmap on the image view of its ChatItemFacade_OnlyPhoto$1 response, which builds
 * this runnable and posts it once its tag check passes.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_OnlyPhoto$1$1 implements Runnable {
    private ChatItemFacade_OnlyPhoto$1 owner;
    private Bitmap bitmap;

    ChatItemFacade_OnlyPhoto$1$1(ChatItemFacade_OnlyPhoto$1 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }

}
