package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.MessageSource;

/**
 * The conversation the chat screen shows (Variables.chatState): its peer or room id, its source
 * and whether the screen is in front.
 */
public class ChatContentFragment$ChatStateHolder {

	public long targetId;
	public MessageSource messageSource;
	public boolean isEnabled;

	public ChatContentFragment$ChatStateHolder(long targetId, MessageSource messageSource, boolean isEnabled) {
		this.targetId = targetId;
		this.messageSource = messageSource;
		this.isEnabled = isEnabled;
	}
}
