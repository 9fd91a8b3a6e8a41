/*
 * Database work queued by the group-card receiver. It persists the card's message history and then
 * sends the message, and nothing is done back on the UI thread afterwards.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.GroupCardSendImpl;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

final class ChatContentFragment$10$1 extends DBInUiRequest {
    private MessageHistory history;
    private ChatMessageModel model;
    private ChatContentFragment$10 owner;

    ChatContentFragment$10$1(ChatContentFragment$10 chatContentFragment$10,
                             Object requestParams, MessageHistory history,
                             ChatMessageModel model) {
        super(null);
        this.history = history;
        this.model = model;
    }

    private ChatMessageModel saveAndSend() {

        history.save();
        model.setSendCallBack(new GroupCardSendImpl(model));
        model.send2();
        return model;
    }

    /**
     * The send callback is attached before send2 so any outcome send2 reports goes to the
     * group-card handler. The model is returned as the result, but the UI hook ignores it.
     */
    public Object dbOperation(Object requestParams) {
        history.save();
        model.setSendCallBack(new GroupCardSendImpl(model));
        model.send2();
        return model;
    }

    public void onDbOperationFinishInUI(Object requestParams, Object result) {

    }

}
