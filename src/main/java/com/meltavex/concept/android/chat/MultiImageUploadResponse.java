package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * One of the (one or two) uploads of a shared picture: index 2 is the large picture, index 1 the
 * small one. Its URL goes into the message (an app message's reshighurl/reslowurl, else the
 * picture's original/thumbnail). When all total uploads succeeded the message is sent, followed
 * by the text that came with it (other); the first failure marks it failed. The counters are
 * reset by the caller before the uploads start.
 */
public class MultiImageUploadResponse extends INetResponseAdapter {

    public static int successCount;
    public static int failCount;

    private final MessageSendCallBack callback;
    private final ChatMessageModel message;
    private final int total;
    private final int index;
    private final ChatMessageModel other;

    public MultiImageUploadResponse(MessageSendCallBack callback, ChatMessageModel message, int total, int index,
            ChatMessageModel other) {
        this.callback = callback;
        this.message = message;
        this.total = total;
        this.index = index;
        this.other = other;
    }

    @Override
    public void onJsonResponse(INetRequest req, JsonObject response) {
        boolean complete;
        synchronized (MultiImageUploadResponse.class) {
            MessageHistory history = message.getHistory();
            String url = index == 2 ? response.getString("img_large") : ImageUploadResponse.thumbUrl(response);
            if (history.type == MessageType.APPMSG && history.appMsg != null) {
                if (index == 2) {
                    history.appMsg.resHighUrl.setValue(url);
                } else {
                    history.appMsg.resLowUrl.setValue(url);
                }
            } else if (index == 2) {
                history.data1 = url;
            } else {
                history.data0 = url;
            }
            history.save();
            successCount++;
            complete = successCount == total && failCount == 0;
        }
        if (complete) {
            message.send2();
            if (other != null) {
                other.send2();
            }
        }
    }

    @Override
    public void onJsonFailure(JsonObject data) {
        boolean first;
        synchronized (MultiImageUploadResponse.class) {
            failCount++;
            first = failCount == 1;
        }
        if (first) {
            ImageUploadResponse.markFailed(message);
        }
    }
}
