/*
 * Saves a prepared business-card history and starts sending it: dbOperation saves the
 * MessageHistory, installs a BusinessCardSendImpl bound to the fragment's chatAdapter, calls send2
 * and returns the same model.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class BusinessCardSendRequest extends DBInUiRequest {
	
	private ChatContentFragment fragment;
	private MessageHistory message;
	private ChatMessageModel model;
	
	BusinessCardSendRequest(ChatContentFragment fragment, Object handler, MessageHistory message, ChatMessageModel model) {
		super(null);
		this.fragment = fragment;
		this.message = message;
		this.model = model;
	}
	
	private ChatMessageModel sendMessage() {
		message.save();
		model.setSendCallBack(new BusinessCardSendImpl(model, fragment.chatAdapter));
		model.send2();
		return model;
	}

	private static void onSendFinished() {
	}

	@Override
	public Object dbOperation(Object object) {
		// The row is saved first and the callback is set before send2, so the model already has
		// its callback when sending begins.
		message.save();
		model.setSendCallBack(new BusinessCardSendImpl(model, fragment.chatAdapter));
		model.send2();
		return model;
	}

	@Override
	public void onDbOperationFinishInUI(Object request, Object result) {
	}
}
