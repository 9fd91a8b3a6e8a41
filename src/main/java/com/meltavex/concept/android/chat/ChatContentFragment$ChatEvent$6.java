/*
 * Database request that sends one cool emotion, following the same steps as the text request but
 * with a different type and callback. dbOperation builds a BIG_EMJ MessageHistory from the emotion
 * string for the fragment's session, saves it, wraps it in a ChatMessageModel whose send callback
 * is a CoolEmotionSendImpl on the chat adapter, and calls send2. onDbOperationFinishInUI posts the
 * returned model to the UI thread for the adapter.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.CoolEmotionSendImpl;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$ChatEvent$6 extends DBInUiRequest {
    final ChatContentFragment$ChatEvent event;
    private String text;

    ChatContentFragment$ChatEvent$6(ChatContentFragment$ChatEvent event, Object requestParam, String text) {
        // requestParam is dropped; the base request always receives null.
        super((Object)null);
        this.event = event;
        this.text = text;
    }

    private void postModelToUi(ChatMessageModel model) {
        this.event.fragment.runOnUiThread2(new ChatContentFragment$ChatEvent$6$1(this, model));
    }

    private ChatMessageModel buildModel() {
        MessageHistory history = this.event.fragment.buildMessageHistory(this.event.fragment.sessionId, this.text, MessageType.BIG_EMJ, 0, this.event.fragment.sessionSource);
        ChatMessageModel model = new ChatMessageModel(history);
        history.save();
        model.setSendCallBack(new CoolEmotionSendImpl(model, this.event.fragment.chatAdapter));
        model.send2();
        return model;
    }

    public Object dbOperation(Object param) {
        MessageHistory history = this.event.fragment.buildMessageHistory(this.event.fragment.sessionId, this.text, MessageType.BIG_EMJ, 0, this.event.fragment.sessionSource);
        ChatMessageModel model = new ChatMessageModel(history);
        // Saving comes before send2, so the record is stored before the send starts.
        history.save();
        model.setSendCallBack(new CoolEmotionSendImpl(model, this.event.fragment.chatAdapter));
        model.send2();
        return model;
    }

    public void onDbOperationFinishInUI(Object param, Object result) {
        // The cast relies on dbOperation always returning a ChatMessageModel.
        ChatMessageModel model = (ChatMessageModel)result;
        this.event.fragment.runOnUiThread2(new ChatContentFragment$ChatEvent$6$1(this, model));
    }
}
