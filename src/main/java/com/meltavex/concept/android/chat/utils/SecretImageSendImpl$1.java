/*
 * Background task that deletes the local image file of a sent message. It does so only when the
 * path is non-empty and starts with MultiImageManager's image directory, so files stored elsewhere
 * are left alone.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.concept.android.gallery.MultiImageManager;

import java.io.File;

class SecretImageSendImpl$1 implements Runnable {

    private SecretImageSendImpl owner;
    
    SecretImageSendImpl$1(SecretImageSendImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String path = owner.message.getHistory().data2;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith(MultiImageManager.getImageDir())) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
    
}
