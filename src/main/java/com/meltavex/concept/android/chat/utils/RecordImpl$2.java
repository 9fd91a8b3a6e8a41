/*
 * Database request that saves the owning recorder's message history through DBEvent and returns
 * that message as its result. Its UI-side completion step does nothing.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class RecordImpl$2 extends DBInUiRequest {

    private RecordImpl owner;
    
    RecordImpl$2(RecordImpl owner, Object task) {
        super(null);
        this.owner = owner;
    }

    private ChatMessageModel saveHistory() {
        owner.message.getHistory().save();
        return owner.message;
    }

    private static void onSaveFinished() {
    }

    @Override
    public Object dbOperation(Object args) {
        owner.message.getHistory().save();
        return owner.message;
    }

    @Override
    public void onDbOperationFinishInUI(Object result, Object callbackArgs) {

    }   
    
}
