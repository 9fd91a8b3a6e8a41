/*
 * Runnable that the image callback posts to the application handler; it sets the fetched bitmap as
 * the background of the callback's target view.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ChatItemFacade_FeedPhoto$2$1 implements Runnable {
    ChatItemFacade_FeedPhoto$2$1(ChatItemFacade_FeedPhoto$2 response, Bitmap bitmap) {
        this.outer = response;
        this.bitmap = bitmap;
    }

    public void run() {
        // Runs on the handler's thread rather than on the thread that delivered the loader
        // callback.
        this.outer.view.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
    }

    Bitmap bitmap;
    ChatItemFacade_FeedPhoto$2 outer;
}
