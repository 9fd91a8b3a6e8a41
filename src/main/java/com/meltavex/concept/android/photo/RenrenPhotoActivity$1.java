/*
 * Turns a share broadcast into a FeedShareDialog over the photo activity. It acts only when the
 * intent's hash_code extra equals picsData.hashCode(). It reads the shared MessageHistory and a
 * target_type of contacts, room or session, then points the dialog at that target and shows it
 * unless the activity is finishing.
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

class RenrenPhotoActivity$1 extends BroadcastReceiver {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$1(RenrenPhotoActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// A missing hash_code reads as 0, so a broadcast is dropped unless its sender stamped the hash
	// of this activity's current picsData.
	if (intent.getIntExtra("hash_code", 0) != this.activity.picsData.hashCode()) {
	    return;
	}
	long longExtra = intent.getLongExtra("feed_id", 0);
	MessageHistory messageHistory = (MessageHistory) intent
		.getSerializableExtra("feed_message");
	FeedShareDialog feedShareDialog = new FeedShareDialog(this.activity);
	// The feed type arrives as a string; parseInt throws NumberFormatException if it is not
	// numeric.
	int parseInt = Integer.parseInt(messageHistory.feedTalk.type);
	String stringExtra = intent.getStringExtra("target_type");
	// Any other or missing target_type falls through all three branches, so no dialog is shown.
	if ("contacts".equals(stringExtra)) {
	    feedShareDialog.setContactsTarget(messageHistory, parseInt, 0,
		    (ArrayList) intent.getSerializableExtra("contact"));
	    if (!this.activity.isFinishing()) {
		feedShareDialog.show();
	    }
	} else if ("room".equals(stringExtra)) {
	    feedShareDialog.setRoomTarget(messageHistory, parseInt, 0,
		    (Room) intent.getSerializableExtra("room"));
	    if (!this.activity.isFinishing()) {
		feedShareDialog.show();
	    }
	} else if ("session".equals(stringExtra)) {
	    feedShareDialog.setSessionTarget(messageHistory, parseInt, 0,
		    (Session) intent.getSerializableExtra("session"));
	    if (!this.activity.isFinishing()) {
		feedShareDialog.show();
	    }
	}
    }
}
