/*
 * Runnable posted by the invite image response to put the loaded bitmap into that response's image
 * view, on the application handler's thread.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_LBSGroupInvite$2$1 implements Runnable {
    private ChatItemFacade_LBSGroupInvite$2 response;
    private Bitmap bitmap;

    ChatItemFacade_LBSGroupInvite$2$1(ChatItemFacade_LBSGroupInvite$2 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
