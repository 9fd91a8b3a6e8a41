package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.talk.StatusNotificationAction;

/**
 * Target of a tapped chat notification (LastMessageNotificationRequest): clears the chat
 * notification and, when the intent names a conversation (extras "uid", "username", "chat_type"),
 * opens it. Shows no view of its own.
 */
public class ChatNewsCancel extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        Integer notificationId = null;
        try {
            if (uid != null) {
                notificationId = Integer.valueOf(uid);
            }
        } catch (NumberFormatException e) {
            // The notification was posted under the session id; a non-numeric one has none.
        }
        StatusNotificationAction.clearChatNotification(notificationId);
        if (uid != null) {
            MessageSource source = (MessageSource) intent.getSerializableExtra("chat_type");
            try {
                ChatContentFragment.startChat(this, Long.parseLong(uid), intent.getStringExtra("username"),
                        source != null ? source : MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
            } catch (NumberFormatException e) {
                // A non-numeric session id names no conversation to open.
            }
        }
        finish();
    }
}
