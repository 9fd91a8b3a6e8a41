/*
 * Database request that builds a feed-to-talk message for an owner from the static
 * PublicAccountFocusCancelFragment.history, saves it, and sends it through a chat message model
 * using a feed-to-talk send callback. The constructor's first argument is ignored and the base
 * gets null. The UI callback does nothing; the sent model is only returned as the database result.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.FeedToTalkSendImpl;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

final class PublicAccountFocusCancelFragment$1 extends DBInUiRequest {
    private long feedOwnerId;
    private MessageSource source;
     
    PublicAccountFocusCancelFragment$1(Object obj, long feedOwnerId , MessageSource source) {
	    super(null);
        this.feedOwnerId = feedOwnerId;
        this.source = source;
    }

    /**
     * Same build, save and send sequence as dbOperation.
     */
    private ChatMessageModel buildAndSend()
    {
        final MessageHistory msg_history = PublicAccountFocusCancelFragment.prepareHistory(PublicAccountFocusCancelFragment.history, feedOwnerId, source);
        msg_history.save();
        final ChatMessageModel chatModel = new ChatMessageModel(msg_history);
        chatModel.setSendCallBack(new FeedToTalkSendImpl(chatModel));
        chatModel.send2();
        return chatModel;
    }

    private static void onSendFinished(ChatMessageModel chatModel)
    {
    }

    @Override
    public final Object dbOperation(Object params)
    {
        // PublicAccountFocusCancelFragment.history must be non-null here, since prepareHistory
        // reads its type first; the record is saved before the model wraps and sends it.
        final MessageHistory msg_history = PublicAccountFocusCancelFragment.prepareHistory(PublicAccountFocusCancelFragment.history, feedOwnerId, source);
        msg_history.save();
        final ChatMessageModel chatModel = new ChatMessageModel(msg_history);
        chatModel.setSendCallBack(new FeedToTalkSendImpl(chatModel));
        chatModel.send2();
        return chatModel;
    }
        
    @Override
    public final void onDbOperationFinishInUI(Object result, Object params)
    {
    	
    }
}
