/*
 * Wraps the given bitmap in a BitmapDrawable and sets it as the background of its
 * ChatItemFacade_OnlyPhoto$3 response's view, as loadRemoteBackground does with a bitmap it gets
 * back at once.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class ChatItemFacade_OnlyPhoto$3$1 implements Runnable {
    private ChatItemFacade_OnlyPhoto$3 owner;
    private Bitmap bitmap;

    ChatItemFacade_OnlyPhoto$3$1(ChatItemFacade_OnlyPhoto$3 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

}
