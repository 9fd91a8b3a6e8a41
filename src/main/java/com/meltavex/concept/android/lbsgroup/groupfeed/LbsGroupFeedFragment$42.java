/*
 * A database request that turns the stored MessageHistory into an outgoing chat message.
 * dbOperation saves the history, wraps it in a ChatMessageModel, attaches a GroupCardSendImpl send
 * callback and calls send2, then returns the model. The UI-thread completion step leaves that
 * result unused.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.utils.GroupCardSendImpl;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class LbsGroupFeedFragment$42 extends DBInUiRequest {

	private LbsGroupFeedFragment fragment;
	private MessageHistory history;

	LbsGroupFeedFragment$42(LbsGroupFeedFragment owner, Object extra, MessageHistory history) {
		super(null);
		this.history = history;
	}

	private ChatMessageModel createModel() {
		MessageHistory messageHistory = history;
		messageHistory.save();
		ChatMessageModel model = new ChatMessageModel(messageHistory);
		model.setSendCallBack(new GroupCardSendImpl(model));
		model.send2();
		return model;
	}

	private static void discard(ChatMessageModel model) {
	}

	@Override
	public Object dbOperation(Object param) {
		MessageHistory messageHistory = history;
		messageHistory.save();
		// The history is saved before it is wrapped in the model.
		ChatMessageModel model = new ChatMessageModel(messageHistory);
		// The callback is set before send2 runs, so GroupCardSendImpl is already attached when the
		// send begins.
		model.setSendCallBack(new GroupCardSendImpl(model));
		model.send2();
		return model;
	}

	@Override
	public void onDbOperationFinishInUI(Object param, Object result) {
	}

}
