package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * Upload of a chat picture: the thumbnail (img_main, else img_head) and the original (img_large)
 * are stored in the message (data0, data1; sizes in num0/num1), then the message is sent. On
 * failure the message is marked failed and its send callback told.
 */
public class ImageUploadResponse extends INetResponseAdapter {

    public MessageSendCallBack callback;
    public ChatMessageModel message;

    public ImageUploadResponse(MessageSendCallBack callback, ChatMessageModel message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onJsonResponse(INetRequest req, JsonObject response) {
        MessageHistory history = message.getHistory();
        history.data0 = thumbUrl(response);
        history.data1 = response.getString("img_large");
        history.num0 = (int) response.getNum("img_large_width");
        history.num1 = (int) response.getNum("img_large_height");
        history.save();
        message.send2();
    }

    @Override
    public void onJsonFailure(JsonObject data) {
        markFailed(message);
    }

    static String thumbUrl(JsonObject response) {
        String url = response.getString("img_main");
        return url != null && url.length() > 0 ? url : response.getString("img_head");
    }

    static void markFailed(final ChatMessageModel message) {
        MessageHistory history = message.getHistory();
        history.status = MessageStatus.SEND_FAILED;
        history.save();
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (message.getSendCallBack() != null) {
                    message.getSendCallBack().onSendFailed();
                }
            }
        });
    }
}
