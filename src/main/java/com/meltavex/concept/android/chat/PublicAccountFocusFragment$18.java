/*
 * Database request that saves the group business-card message built by sendCardToRoom and starts
 * sending it. dbOperation stores the history row, wraps it in a ChatMessageModel, attaches a
 * GroupCardSendImpl callback, calls send2 and returns the model. Nothing runs on the UI thread
 * afterwards.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.GroupCardSendImpl;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class PublicAccountFocusFragment$18 extends DBInUiRequest {
   private MessageHistory history;
   private PublicAccountFocusFragment fragment;

   PublicAccountFocusFragment$18(PublicAccountFocusFragment fragment, Object requestParameter, MessageHistory history) {
       super(null);
       this.history = history;
   }

   @Override
   public Object dbOperation(Object requestParameter) {
       MessageHistory history2 = this.history;
       // The row is saved before the model is built, so it exists before the send begins.
       history2.save();
       ChatMessageModel model = new ChatMessageModel(history2);
       // The send callback is attached before send2, so it sees the send from the start.
       model.setSendCallBack(new GroupCardSendImpl(model));
       model.send2();
       return model;
   }

   @Override
   public void onDbOperationFinishInUI(Object requestParameter, Object result) {
   }

   private ChatMessageModel buildMessageModel() {
       MessageHistory history2 = this.history;
       history2.save();
       ChatMessageModel model = new ChatMessageModel(history2);
       model.setSendCallBack(new GroupCardSendImpl(model));
       model.send2();
       return model;
   }

   private static void discardModel(ChatMessageModel model) {
   }
}
