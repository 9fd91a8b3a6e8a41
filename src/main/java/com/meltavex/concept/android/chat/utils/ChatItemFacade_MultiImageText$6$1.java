/*
 * Sets a loaded bitmap on the $6 response's ImageView. $6 posts it to the application handler, so
 * the view is updated on that handler's thread.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_MultiImageText$6$1 implements Runnable {
    private ChatItemFacade_MultiImageText$6 owner;
    private Bitmap bitmap;

    ChatItemFacade_MultiImageText$6$1(ChatItemFacade_MultiImageText$6 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}
