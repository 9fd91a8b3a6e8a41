/*
 * Handles a share broadcast for this screen. It opens a FeedShareDialog aimed at contacts, a room
 * or a session, depending on the intent's target_type extra. It first checks that the broadcast
 * belongs to this owner's data holder. It then builds the dialog from the serialized feed message.
 */
package com.meltavex.concept.android.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.chat.FeedShareDialog;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.ArrayList;

class PhotosNew$10
extends BroadcastReceiver {
    private PhotosNew owner;

    PhotosNew$10(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast whose hash_code extra differs from dataHolder.hashCode() belongs to another
        // screen and is dropped before any extra is read.
        if (intent.getIntExtra("hash_code", 0) != this.owner.dataHolder.hashCode()) return;
        intent.getLongExtra("feed_id", 0L);
        MessageHistory message = (MessageHistory)intent.getSerializableExtra("feed_message");
        FeedShareDialog dialog = new FeedShareDialog(this.owner);
        // The feed type comes from parsing the message's feedTalk.type string as an int, so a
        // non-numeric type throws here.
        int feedType = Integer.parseInt(message.feedTalk.type);
        String targetType = intent.getStringExtra("target_type");
        // The three target types each pass 0L and the matching serialized extra; any other or
        // missing target_type returns without showing the dialog.
        if ("contacts".equals(targetType)) {
            dialog.setContactsTarget(message, feedType, 0L, (ArrayList)intent.getSerializableExtra("contact"));
            dialog.show();
            return;
        } else {
            if ("room".equals(targetType)) {
                dialog.setRoomTarget(message, feedType, 0L, (Room)intent.getSerializableExtra("room"));
                dialog.show();
                return;
            }
            if (!"session".equals(targetType)) return;
            dialog.setSessionTarget(message, feedType, 0L, (Session)intent.getSerializableExtra("session"));
            dialog.show();
            return;
        }
    }
}
