/*
 * Opens a FeedShareDialog to share a chat feed message, but only for intents aimed at this
 * fragment's model. It reads the MessageHistory extra and parses its feed type. It then picks the
 * dialog target from "target_type": a contact list, a room or a session, each taken from its own
 * serializable extra. The dialog is shown only when one of these three values matches.
 */
package com.meltavex.concept.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.chat.FeedShareDialog;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.ArrayList;

class UserFragment$5 extends BroadcastReceiver {
    private UserFragment fragment;

    UserFragment$5(final UserFragment fragment) {
        this.fragment = fragment;
    }

  @Override
  public void onReceive(Context context, Intent intent) {
        // A missing "model" extra reads as 0, so such an intent is handled only when getModelHash
        // also returns 0.
        if(this.fragment.getModelHash() == intent.getIntExtra("model", 0)) {
            intent.getLongExtra("feed_id", 0L);
            MessageHistory message = (MessageHistory)intent.getSerializableExtra("feed_message");
            FeedShareDialog dialog = new FeedShareDialog(this.fragment.activity);
            // Integer.parseInt needs a decimal string, so "12" gives 12, and a non-numeric type
            // throws NumberFormatException before any dialog is built.
            int type = Integer.parseInt(message.feedTalk.type);
            String targetType = intent.getStringExtra("target_type");
            // The constants come first in the comparisons, so a missing "target_type" is null and
            // just falls past every branch without showing the dialog.
            if("contacts".equals(targetType)) {
                ArrayList contacts = (ArrayList)intent.getSerializableExtra("contact");
                dialog.setContactsTarget(message, type, 0L, contacts);
                dialog.show();
            } else if("room".equals(targetType)) {
                Room room = (Room)intent.getSerializableExtra("room");
                dialog.setRoomTarget(message, type, 0L, room);
                dialog.show();
            } else if("session".equals(targetType)) {
                Session session = (Session)intent.getSerializableExtra("session");
                dialog.setSessionTarget(message, type, 0L, session);
                dialog.show();
            }
        }

    }
}
