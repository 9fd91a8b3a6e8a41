/*
 * Lists chat action kinds, from normal and forwarded messages to group and app-share ones.
 */
package com.meltavex.concept.android.chat;

public enum ChatAction {
	NORMAL_MESSAGE, FORWARD_MESSAGE, FEED_TO_TALK, LBS_ACTIVITY_MESSAGE, GROUP_CARD, GROUP_CHAT, PUBLIC_ACCOUNT, APPSHARE_TO_TALK;
}
