/*
 * Runnable posted by the avatar callback; it sets the loaded bitmap on the cell's image view on
 * the main handler's thread.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;

class ChatSettingFragment$GroupMembersAdapter$5$1 implements Runnable {

    private ChatSettingFragment$GroupMembersAdapter$5 owner;
    private Bitmap bitmap;

    ChatSettingFragment$GroupMembersAdapter$5$1(ChatSettingFragment$GroupMembersAdapter$5 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }

}
