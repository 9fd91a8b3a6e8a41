/*
 * Sets CENTER_CROP and then the given bitmap on the image view of its ChatItemFacade_OnlyPhoto$2
 * response, matching how loadRemoteImage shows a bitmap it gets back at once.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ChatItemFacade_OnlyPhoto$2$1 implements Runnable {
    private ChatItemFacade_OnlyPhoto$2 owner;
    private Bitmap bitmap;

    ChatItemFacade_OnlyPhoto$2$1(ChatItemFacade_OnlyPhoto$2 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        owner.imageView.setImageBitmap(bitmap);
    }

}
