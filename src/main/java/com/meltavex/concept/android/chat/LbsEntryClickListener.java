/*
 * Click handler for the location-group entry header. It builds the same mode-dependent bundle as
 * GroupEntryClickListener and opens AllLBSGroupFragment with it.
 */
package com.meltavex.concept.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.AllLBSGroupFragment;

class LbsEntryClickListener implements View.OnClickListener {
	private ChatContactContentFragment fragment;

	LbsEntryClickListener(ChatContactContentFragment chat) {
		fragment = chat;
	}

	@Override
	public void onClick(View v) {
		String log = "临时添加的需求 - 选择一个群组" + ", mActionType = " + fragment.mActionType + ", forwardMessage = " + String.valueOf(fragment.forwardMessage);
		Bundle args = new Bundle();
		// Each block tests a different action type, so their order has no effect. When no block
		// matches, or in forward and feed modes without a message, the target opens with an empty
		// bundle.
		if (fragment.mActionType == 4 && fragment.forwardMessage != null) {
			args.putString("actionType", ChatAction.FORWARD_MESSAGE.name());
			args.putSerializable("forwardMessage", fragment.forwardMessage);
		}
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
		// App-share mode adds its action key to the stored argument bundle and passes that same
		// bundle, so appShareBundle carries the key on later taps too.
		if (fragment.mActionType == 8) {
			fragment.appShareBundle.putString("actionType", ChatAction.APPSHARE_TO_TALK.name());
			args = fragment.appShareBundle;
		}
		// Group-card mode forwards the group info, the source filter and whether the picker was
		// opened from a chat.
		if (fragment.mActionType == 6) {
			args.putSerializable("group_info", fragment.groupInfo);
			args.putString("source_filter", fragment.mSourceFilter);
			args.putString("actionType", ChatAction.GROUP_CARD.name());
			args.putBoolean("is_from_chat", fragment.isFromChat);
		}
		fragment.activity.navigateTo(AllLBSGroupFragment.class, args, null);
	}
}
