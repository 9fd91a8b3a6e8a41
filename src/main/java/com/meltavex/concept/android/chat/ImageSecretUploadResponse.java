package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * Upload of a secret (burn-after-reading) picture: the server's resource id goes into data1 (the
 * img resourceid the receiver opens it with), the viewing time into playTime; then the message is
 * sent. On failure it is marked failed.
 */
public class ImageSecretUploadResponse extends INetResponseAdapter {

    private final int playTime;
    public MessageSendCallBack callback;
    public ChatMessageModel message;

    public ImageSecretUploadResponse(int playTime, MessageSendCallBack callback, ChatMessageModel message) {
        this.playTime = playTime;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onJsonResponse(INetRequest req, JsonObject response) {
        MessageHistory history = message.getHistory();
        String resourceId = response.getString("resource_id");
        if (resourceId == null || resourceId.length() == 0) {
            resourceId = String.valueOf(response.getNum("id"));
        }
        history.data1 = resourceId;
        history.playTime = playTime;
        history.save();
        message.send2();
    }

    @Override
    public void onJsonFailure(JsonObject data) {
        ImageUploadResponse.markFailed(message);
    }
}
