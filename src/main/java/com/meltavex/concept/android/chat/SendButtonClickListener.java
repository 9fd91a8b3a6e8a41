/*
 * Send-button handler that completes the selection according to the fragment's action type.
 * Depending on the mode it creates a room, invites into a room, opens a one-to-one chat, or
 * broadcasts the picks to another screen and closes. The button is disabled first so a second tap
 * cannot start the same work again; the failure tasks and app-share mode turn it back on.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;

class SendButtonClickListener implements View.OnClickListener {
	private ChatContactContentFragment fragment;

	SendButtonClickListener(ChatContactContentFragment chat) {
		fragment = chat;
	}

	@Override
	public void onClick(View v) {
		fragment.sendButton.setClickable(false);
		switch (fragment.mActionType) {
		case 3:
			// Contact mode adds the partner to the picks so the new room includes them; the
			// room-creation failure tasks remove the partner again.
			fragment.selectedIds.add(Long.valueOf(Long.parseLong(fragment.mContact.userId)));
			fragment.selectedContacts.add(fragment.mContact);
			fragment.createRoom();
			return;
		case 2:
			fragment.sendInvite();
			return;
		case 1:
			// One pick opens a direct chat and two or more create a group room; with zero picks
			// nothing happens and the button stays disabled.
			if (fragment.selectedContacts.size() == 1) {
				Contact contact = (Contact) fragment.selectedContacts.get(0);
				ChatContentFragment.startChat(fragment.activity, Long
						.parseLong(contact.userId),
						contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
				fragment.activity.finish();
			} else if (fragment.selectedContacts.size() > 1) {
				fragment.createRoom();
			}
			break;
		case 4:
			// Forward mode follows the same split but carries forwardMessage into the direct chat;
			// createRoomSuccessTask forwards it in the group case.
			if (fragment.selectedContacts.size() == 1) {
				Contact contact = (Contact) fragment.selectedContacts.get(0);
				ChatContentFragment.startChat(
						fragment.activity, Long
								.parseLong(contact.userId),
						contact.userName, MessageSource.SINGLE,
						ChatAction.FORWARD_MESSAGE, fragment.forwardMessage);
				fragment.activity.finish();
			} else if (fragment.selectedContacts.size() > 1) {
				fragment.createRoom();
			}
			break;
		case 5:
			// The feed-sharing result is broadcast to the action name received as source_filter,
			// with the picks as the contact extra. The picker's own finish broadcast follows, and
			// each registered FinishSelfReceiver answers it by finishing its activity.
			Intent intent = new Intent(fragment.mSourceFilter);
			intent.putExtra("feed_id", fragment.feedId);
			intent.putExtra("target_type", "contacts");
			intent.putExtra("contact", fragment.selectedContacts);
			intent.putExtra("feed_message", fragment.forwardMessage);
			intent.putExtra("model", fragment.feedModel);
			intent.putExtra("hash_code", fragment.feedHashCode);
			fragment.activity.sendBroadcast(intent);
			fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
			fragment.activity.finish();
			break;
		case 6:
			// Group-card sharing goes to a fixed broadcast action with the group info and the
			// picks, then closes the same way as feed sharing.
			Intent i = new Intent(
					"com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action");
			i.putExtra("group_info", fragment.groupInfo);
			i.putExtra("contact", fragment.selectedContacts);
			i.putExtra("source_filter", fragment.mSourceFilter);
			i.putExtra("receiver_type", "friends");
			fragment.activity.sendBroadcast(i);
			fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
			if (fragment.activity != null) {
				fragment.activity.finish();
			}
			break;
		case 7:
			// Public-account recommendation broadcasts the account data and the picks to the
			// action in PublicAccountFocusFragment, then closes as above.
			Intent recommendIntent = new Intent(PublicAccountFocusFragment.RECOMMEND_ACTION);
			recommendIntent.putExtra("account_name", fragment.accountName);
			recommendIntent.putExtra("account_head_url", fragment.accountHeadUrl);
			recommendIntent.putExtra("account_uid", fragment.accountUid);
			recommendIntent.putExtra("account_intro", fragment.accountIntro);
			recommendIntent.putExtra("receiver_type", "friend");
			recommendIntent.putExtra("contact", fragment.selectedContacts);
			fragment.activity.sendBroadcast(recommendIntent);
			fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
			if (fragment.activity != null) {
				fragment.activity.finish();
			}
			break;
		case 8:
			// App sharing stays on this screen and opens a share dialog, so the button is enabled
			// again at once. Nothing happens if the bundle or the parsed message is null.
			fragment.sendButton.setClickable(true);
			if (fragment.appShareBundle != null) {
				MessageHistory messageHistory = CommonShareDialogDataModel
						.parseHistoryFromBundle(ThirdAppShare
								.buildShareBundle(fragment.appShareBundle));
				if (messageHistory != null) {
					CommonShareDialog shareDialog = new CommonShareDialog(
							fragment.activity, fragment.appShareBundle);
					shareDialog.setDataFromList(messageHistory,
							fragment.selectedContacts);
					shareDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
}
