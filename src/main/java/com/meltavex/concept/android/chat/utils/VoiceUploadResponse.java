/*
 * Response handler for a voice upload. On success it stores the returned url and mp3url in the
 * message history's data0 and data3, saves it and calls message.send2() to go on sending. On
 * failure it marks the history SEND_FAILED, saves it and posts a failure notice to the main
 * handler. That notice goes to the message's own send callback, not to the callback field held
 * here.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

public class VoiceUploadResponse extends INetResponseAdapter {
    public MessageSendCallBack callback = null;
    public ChatMessageModel message = null;

    public VoiceUploadResponse(MessageSendCallBack callback, ChatMessageModel message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onJsonResponse(INetRequest req, JsonObject response) {

        String url = response.getString("url");
        String mp3URL = response.getString("mp3url");
        String URLlog = "URL----" + url;
        String mp3UrlLog = "mp3URL----" + mp3URL;
        
        MessageHistory history = this.message.getHistory();
        history.data0 = url;
        history.data3 = mp3URL;
        
        this.message.setHistory(history);
        history.save();
        // send2 runs only after the history holding the uploaded urls has been saved.
        message.send2();
        

    }

    @Override
    public final void onJsonFailure(JsonObject data) {
        String errorLog = "Response is error" + data.toString();

        MessageHistory history = this.message.getHistory();
        history.status = MessageStatus.SEND_FAILED;
        Object[] params = new Object[] {
                history.type, history.status, history.data0, history.data1, history.msgKey, history.localId
        };
        T.log();
        history.save();

        // Posted so that onSendFailed runs on the handler's thread rather than on the network
        // thread.
        RenrenApplication.getHandler().post(new VoiceUploadResponse$1(this));
    }
}
