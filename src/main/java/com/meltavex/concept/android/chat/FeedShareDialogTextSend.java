/*
 * Sends the user's comment as a separate TEXT chat message through a database request. dbOperation
 * builds the record with the dialog's createMessage, saves it, and sends it with no send callback.
 * Nothing is done back on the UI afterwards.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class FeedShareDialogTextSend extends DBInUiRequest {
  private FeedShareDialog dialog;
  private long targetId;
  private String text;
  private MessageSource source;

  /**
   * The sessionId parameter is kept as targetId. It is a session id, room id or contact user id,
   * depending on which target the send listener chose.
   */
  FeedShareDialogTextSend(FeedShareDialog d, Object obj, long sessionId, String message, MessageSource s) {
    super(null);
    this.dialog = d;
    this.targetId = sessionId;
    this.text = message;
    this.source = s;
  }

  private static void discardTextModel(ChatMessageModel model)
  {
  }

  private ChatMessageModel createTextMessage()
  {
    FeedShareDialog d = this.dialog;
    long sessionId = this.targetId;
    String text = this.text;
    MessageType type = MessageType.TEXT;
    MessageSource source = this.source;
    MessageHistory textMessage = d.createMessage(sessionId, text, type, source);
    // Saved before send2, the same order the feed request uses.
    textMessage.save();
    ChatMessageModel model = new ChatMessageModel(textMessage);

    model.setSendCallBack((MessageSendCallBack) null);
    model.send2();
    return model;
  }

  public Object dbOperation(Object extra) {
    return createTextMessage();
  }

  public void onDbOperationFinishInUI(Object result, Object extra) {
  }
}
