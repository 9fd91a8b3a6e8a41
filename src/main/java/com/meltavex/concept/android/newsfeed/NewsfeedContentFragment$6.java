/*
 * Broadcast receiver that finishes sharing a feed to a chat target. It reads the shared message
 * from the intent and parses its feed type as an int. It then points a FeedShareDialog at
 * contacts, a room or a session, as target_type says, and shows it.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.chat.FeedShareDialog;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;

import java.util.ArrayList;

//分享新鲜事到聊天对象的回调
class NewsfeedContentFragment$6 extends BroadcastReceiver {
	private NewsfeedContentFragment fragment;
	NewsfeedContentFragment$6(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		long feedId = intent.getLongExtra("feed_id", 0);
		// getSerializableExtra returns null when the extra is absent, and reading feedTalk from a
		// null message then throws.
		MessageHistory msgBean = (MessageHistory) intent.getSerializableExtra("feed_message");
		FeedShareDialog dialog = new FeedShareDialog(fragment.activity);
		// Integer.parseInt throws NumberFormatException when the type string is not a decimal
		// integer, so the receiver stops before any dialog work.
		int type = Integer.parseInt(msgBean.feedTalk.type);

		String targetType = intent.getStringExtra("target_type");
		// The constant is written first in each equals call, so a null target_type simply fails
		// all three checks; any other value builds the dialog but never shows it.
		if("contacts".equals(targetType)){
			ArrayList contacts = (ArrayList) intent.getSerializableExtra("contact");
			dialog.setContactsTarget(msgBean, type, 0, contacts);

			dialog.show();
		}else if("room".equals(targetType)){
			Room room = (Room) intent.getSerializableExtra("room");
			dialog.setRoomTarget(msgBean, type, 0, room);
			dialog.show();
		}else if("session".equals(targetType)){
			Session session = (Session) intent.getSerializableExtra("session");
			dialog.setSessionTarget(msgBean, type, 0, session);
			dialog.show();
		}
	
	
	}
	
	
}
