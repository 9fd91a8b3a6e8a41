/*
 * Database request queued once a voice upload has started. It saves the history of the listener's
 * model and returns the model; nothing follows when it finishes.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.eventhandler.DBRequest;

class ChatContentFragment$17$1$3 extends DBRequest {

    private ChatContentFragment$17$1 owner;

    ChatContentFragment$17$1$3(ChatContentFragment$17$1 listener, Object requestParams) {
        super(null);
        owner = listener;
    }

    private ChatMessageModel saveMessage() {
        owner.model.getHistory().save();
        return owner.model;
    }

    /**
     * It is queued after playTime and data2 are set on the history, so those values are part of
     * what gets saved.
     */
    public Object dbOperation(Object requestParams) {
        owner.model.getHistory().save();
        return owner.model;
    }

    @Override
    public void onDbOperationFinish(Object requestParams, Object result) {

    }
}
