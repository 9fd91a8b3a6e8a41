/*
 * Sends the shared feed as a database request. On the request's worker, dbOperation builds the
 * outgoing history with forwardFeedHistory, saves it, and only then sends it. The send goes
 * through a ChatMessageModel that uses FeedToTalkSendImpl as its callback. Nothing is done back on
 * the UI when the request finishes.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.FeedToTalkSendImpl;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class FeedShareDialogFeedSend extends DBInUiRequest {
  private FeedShareDialog dialog;
  private long sessionId;
  private MessageSource source;

  FeedShareDialogFeedSend(FeedShareDialog d, Object obj, long sessionId, MessageSource s) {
    super(null);
    this.dialog = d;
    this.sessionId = sessionId;
    this.source = s;
  }

  private static void discardModel(ChatMessageModel model)
  {
  }

  private ChatMessageModel createChatMessage()
  {
    FeedShareDialog d = this.dialog;
    // This reads the dialog's history at run time, so it must still hold the shared feed when the
    // request executes.
    MessageHistory sourceHistory = d.forwardFeedHistory(this.dialog.history, this.sessionId, this.source);
    // The record is saved before send2, so the send works on a stored message.
    sourceHistory.save();
    ChatMessageModel model = new ChatMessageModel(sourceHistory);

    model.setSendCallBack(new FeedToTalkSendImpl(model));
    model.send2();
    return model;
  }

  public Object dbOperation(Object extra) {
    return createChatMessage();
  }

  public void onDbOperationFinishInUI(Object result, Object extra) {
  }
}
