/*
 * Database request that creates a plain text message for a session, saves it, and sends it through
 * a chat message model with no send callback, returning the model as the database result. The
 * constructor's first argument is ignored, and the UI callback does nothing.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

final class PublicAccountFocusCancelFragment$2 extends DBInUiRequest {
	private long sessionId;
    private String text;
    private MessageSource source;
    
    PublicAccountFocusCancelFragment$2(Object obj, long sessionId, String text, MessageSource source) {
    	super(null);
        this.sessionId = sessionId;
        this.text = text;
        this.source = source;
    }

    /**
     * Same sequence as dbOperation.
     */
    private ChatMessageModel buildAndSend()
    {
        MessageHistory msg_history = PublicAccountFocusCancelFragment.createHistory(sessionId, text, MessageType.TEXT , source);
        msg_history.save();
        ChatMessageModel chatModel =  new ChatMessageModel(msg_history);
        chatModel.setSendCallBack((MessageSendCallBack) null);
        chatModel.send2();
        return chatModel;
    }

    private static void onSendFinished(ChatMessageModel chatModel)
    {
    }

    @Override
    public final Object dbOperation(Object params)
    {
        final 
        MessageHistory msg_history = PublicAccountFocusCancelFragment.createHistory(sessionId, text, MessageType.TEXT , source);
        msg_history.save();
        final 
        ChatMessageModel chatModel =  new ChatMessageModel(msg_history);
        chatModel.setSendCallBack((MessageSendCallBack) null);
        chatModel.send2();
        return chatModel;
    }

    @Override
    public final void onDbOperationFinishInUI(Object result, Object params)
    {
    	
    }
    
}
