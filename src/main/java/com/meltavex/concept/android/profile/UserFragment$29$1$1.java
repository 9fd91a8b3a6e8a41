/*
 * Chat button listener for a joined group. It sends the chatcontentfragment_finish_self_action
 * broadcast, then starts a group chat with the group's id and title as a normal message.
 */
package com.meltavex.concept.android.profile;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;

class UserFragment$29$1$1   implements View.OnClickListener {
	private UserFragment$29$1 parent;

    UserFragment$29$1$1(UserFragment$29$1 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// The finish broadcast goes out before the new chat is started.
		parent.outer.fragment.activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));					
    	ChatContentFragment.startChat(parent.outer.fragment.activity, parent.groupId, parent.title,
                MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
	}
	
}
