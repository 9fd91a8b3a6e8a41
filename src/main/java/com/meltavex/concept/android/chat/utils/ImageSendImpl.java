/*
 * Send callback for an image message that reports progress codes to the message. After a
 * successful send it also deletes the local image file on a background thread. Start and success
 * both report 7, and failure reports 6.
 */
package com.meltavex.concept.android.chat.utils;

import android.text.TextUtils;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

import java.io.File;

public class ImageSendImpl implements MessageSendCallBack {
    private ChatListAdapter adapter;
    public ChatMessageModel message = null;

    public ImageSendImpl(ChatMessageModel message, ChatListAdapter adapter) {
        this.message = message;
    }

    @Override
    public final void onSendStart() {
        this.message.notifyProgress(7, 0);
    }

    @Override
    public final void onSendSuccess() {
        this.message.notifyProgress(7, 0);
        // Runs on a new thread so the file check and deletion stay off the caller's thread;
        // nothing waits for the thread to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tempData;
                MessageHistory hi = ImageSendImpl.this.message.getHistory();
                // APPMSG messages keep the file path in data1, and all other types keep it in
                // data2.
                if (hi.type == MessageType.APPMSG) {
                    tempData = hi.data1;
                } else {
                    tempData = hi.data2;
                }
                // Only non-empty paths under the prefix from MultiImageManager.getImageDir() are deleted,
                // and only if the file exists.
                if (!TextUtils.isEmpty(tempData) && tempData.startsWith(MultiImageManager.getImageDir())) {
                    File fileTemp = new File(tempData);
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }
                }
            }
        }).start();
    }

    @Override
    public final void onSendFailed() {
        this.message.notifyProgress(6, 0);
    }
}
