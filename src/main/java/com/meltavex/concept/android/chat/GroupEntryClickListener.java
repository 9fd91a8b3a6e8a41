/*
 * Click handler for the group-chat entry header. It packs the current share or forward mode's data
 * into a bundle and opens AllGroupFragment, so the content goes to a group instead of to picked
 * friends.
 */
package com.meltavex.concept.android.chat;

import android.os.Bundle;
import android.view.View;

class GroupEntryClickListener implements View.OnClickListener {
	private ChatContactContentFragment fragment;

	GroupEntryClickListener(ChatContactContentFragment chat) {
		fragment = chat;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// The blocks test distinct action types, so at most one fills the bundle. Normal mode, and
		// forward or feed mode without a message, pass an empty bundle.
		if (fragment.mActionType == 4 && fragment.forwardMessage != null) {
			args.putString("actionType", ChatAction.FORWARD_MESSAGE.name());
			args.putSerializable("forwardMessage", fragment.forwardMessage);
		}
		// Feed mode sends userId 0 together with the feed's source filter, id, message, model and
		// hash code.
		if (fragment.mActionType == 5 && fragment.forwardMessage != null) {
			args.putString("actionType", ChatAction.FEED_TO_TALK.name());
			args.putLong("userId", 0L);
			args.putString("source_filter", fragment.mSourceFilter);
			args.putLong("feed_id", fragment.feedId);
			args.putSerializable("forwardMessage",fragment.forwardMessage);
			args.putInt("model", fragment.feedModel);
			args.putInt("hash_code", fragment.feedHashCode);
		}
		if (fragment.mActionType == 7) {
			args.putString("actionType", ChatAction.PUBLIC_ACCOUNT.name());
			args.putString("account_name", fragment.accountName);
			args.putString("account_head_url", fragment.accountHeadUrl);
			args.putLong("account_uid", fragment.accountUid);
			args.putString("account_intro", fragment.accountIntro);
		}
		if (fragment.mActionType == 6) {
			args.putSerializable("group_info", fragment.groupInfo);
			args.putString("source_filter", fragment.mSourceFilter);
			args.putString("actionType", ChatAction.GROUP_CARD.name());
			args.putBoolean("is_from_chat", fragment.isFromChat);
		}
		// App-share mode writes actionType into the stored argument bundle itself and passes that
		// bundle on, so appShareBundle keeps the added key.
		if (fragment.mActionType == 8) {
			fragment.appShareBundle.putString("actionType", ChatAction.APPSHARE_TO_TALK.name());
			args = fragment.appShareBundle;
		}
		fragment.activity.navigateTo(AllGroupFragment.class, args, null);
	}
}
