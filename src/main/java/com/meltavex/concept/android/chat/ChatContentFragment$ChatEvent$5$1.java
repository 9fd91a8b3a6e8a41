/*
 * Database request that turns one typed text into an outgoing message. dbOperation builds a TEXT
 * MessageHistory for the fragment's session, saves it, wraps it in a ChatMessageModel with a
 * TextSendImpl callback on the chat adapter, and starts the send. onDbOperationFinishInUI then
 * hands the returned model to the UI thread so it is added to the adapter.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.TextSendImpl;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$ChatEvent$5$1 extends DBInUiRequest {
    final ChatContentFragment$ChatEvent$5 outer;
    private String text;

    ChatContentFragment$ChatEvent$5$1(ChatContentFragment$ChatEvent$5 listener, Object requestParam, String text) {
        // The base request is always given null, whatever requestParam holds; the text travels in
        // its own field.
        super((Object)null);
        this.outer = listener;
        this.text = text;
    }

    private void postModelToUi(ChatMessageModel model) {
        this.outer.event.fragment.runOnUiThread2(new ChatContentFragment$ChatEvent$5$1$1(this, model));
    }

    private ChatMessageModel buildModel() {
        MessageHistory history = this.outer.event.fragment.buildMessageHistory(this.outer.event.fragment.sessionId, this.text, MessageType.TEXT, 0, this.outer.event.fragment.sessionSource);
        ChatMessageModel model = new ChatMessageModel(history);
        history.save();
        model.setSendCallBack(new TextSendImpl(model, this.outer.event.fragment.chatAdapter));
        model.send2();
        return model;
    }

    public Object dbOperation(Object param) {
        MessageHistory history = this.outer.event.fragment.buildMessageHistory(this.outer.event.fragment.sessionId, this.text, MessageType.TEXT, 0, this.outer.event.fragment.sessionSource);
        ChatMessageModel model = new ChatMessageModel(history);
        // The history is saved before send2 runs, so the stored record exists before the send
        // starts.
        history.save();
        model.setSendCallBack(new TextSendImpl(model, this.outer.event.fragment.chatAdapter));
        model.send2();
        return model;
    }

    public void onDbOperationFinishInUI(Object param, Object result) {
        // The cast relies on dbOperation always returning a ChatMessageModel.
        ChatMessageModel model = (ChatMessageModel)result;
        this.outer.event.fragment.runOnUiThread2(new ChatContentFragment$ChatEvent$5$1$1(this, model));
    }
}
