/*
 * Click handler for one group row that decides what to do with the tapped room from the fragment's
 * action. It forwards a message into the group chat, broadcasts a feed share, opens an app-share
 * dialog, or broadcasts a group card or a public account recommendation. In any other case it
 * opens a normal group chat. Except for app sharing with arguments present, it then broadcasts
 * chatcontact_finish_self_action and finishes the activity.
 */
package com.meltavex.concept.android.lbsgroup;

import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.chat.CommonShareDialog;
import com.meltavex.concept.android.chat.CommonShareDialogDataModel;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;

class AllLBSGroupFragment$LBSGroupAdapter$1 implements View.OnClickListener
{
    private AllLBSGroupFragment$LBSGroupAdapter adapter;
    private Room room;
    
    AllLBSGroupFragment$LBSGroupAdapter$1(final AllLBSGroupFragment$LBSGroupAdapter adapter, final Room room) {
        this.adapter = adapter;
        this.room = room;
    }
    
    @Override
    public void onClick(final View view) {
        // The chat branches parse room.roomId, so room must be non-null there, and the assert only
        // runs when assertions are enabled.
        assert this.room != null;
        // FORWARD_MESSAGE or FEED_TO_TALK with a null forwardMessage matches none of the branches
        // and falls to the normal chat at the end, and a null action does the same.
        if (this.adapter.fragment.action == ChatAction.FORWARD_MESSAGE && this.adapter.fragment.forwardMessage != null) {
            // roomId holds the numeric group id, so "1024" gives chat id 1024.
            ChatContentFragment.startChat(this.adapter.fragment.activity, Long.parseLong(this.room.roomId), this.room.roomName, MessageSource.GROUP, ChatAction.FORWARD_MESSAGE, this.adapter.fragment.forwardMessage);
        }
        else if (this.adapter.fragment.action == ChatAction.FEED_TO_TALK && this.adapter.fragment.forwardMessage != null) {
            // The broadcast goes to receivers registered for the source_filter value read from the
            // arguments.
            final Intent intent = new Intent(this.adapter.fragment.sourceFilter);
            intent.putExtra("feed_id", this.adapter.fragment.feedId);
            intent.putExtra("target_type", "room");
            intent.putExtra("room", this.room);
            intent.putExtra("feed_message", this.adapter.fragment.forwardMessage);
            intent.putExtra("model", this.adapter.fragment.model);
            intent.putExtra("hash_code", this.adapter.fragment.hashCode);
            this.adapter.fragment.activity.sendBroadcast(intent);
        }
        else if (this.adapter.fragment.action == ChatAction.APPSHARE_TO_TALK) {
            if (this.adapter.fragment.shareArguments != null) {
                // The dialog is shown only if a MessageHistory can be parsed from the share bundle
                // built from shareArguments.
                final MessageHistory buildFromAppMsg = CommonShareDialogDataModel.parseHistoryFromBundle(ThirdAppShare.buildShareBundle(this.adapter.fragment.shareArguments));
                if (buildFromAppMsg != null) {
                    final CommonShareDialog commonShareDialog = new CommonShareDialog(this.adapter.fragment.activity, this.adapter.fragment.shareArguments);
                    commonShareDialog.setDataFromRoom(buildFromAppMsg, this.room);
                    commonShareDialog.show();
                }
                // Returning here skips the finish steps, so the activity stays open behind the
                // dialog, or with nothing shown if parsing failed.
                return;
            }
        }
        else if (this.adapter.fragment.action == ChatAction.GROUP_CARD) {
            // Goes to receivers of this fixed action string, carrying the group info, the
            // is_from_chat flag and the room.
            final Intent cardIntent = new Intent("com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action");
            cardIntent.putExtra("group_info", this.adapter.fragment.groupInfo);
            cardIntent.putExtra("receiver_type", "lbsGroup");
            cardIntent.putExtra("is_from_chat", this.adapter.fragment.isFromChat);
            cardIntent.putExtra("room", this.room);
            this.adapter.fragment.activity.sendBroadcast(cardIntent);
            this.adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
            if (this.adapter.fragment.activity != null) {
                this.adapter.fragment.activity.finish();
            }
        }
        else if (this.adapter.fragment.action == ChatAction.PUBLIC_ACCOUNT) {
            // Carries the account fields read in onCreate for PUBLIC_ACCOUNT, with the room and
            // receiver type.
            final Intent recommendIntent = new Intent(PublicAccountFocusFragment.RECOMMEND_ACTION);
            recommendIntent.putExtra("account_name", this.adapter.fragment.accountName);
            recommendIntent.putExtra("account_intro", this.adapter.fragment.accountIntro);
            recommendIntent.putExtra("account_head_url", this.adapter.fragment.accountHeadUrl);
            recommendIntent.putExtra("account_uid", this.adapter.fragment.accountUid);
            recommendIntent.putExtra("receiver_type", "lbsGroup");
            recommendIntent.putExtra("room", this.room);
            this.adapter.fragment.activity.sendBroadcast(recommendIntent);
        }
        else {
            ChatContentFragment.startChat(this.adapter.fragment.activity, Long.parseLong(this.room.roomId), this.room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
        // Common tail for every branch that does not return.
        this.adapter.fragment.activity.sendBroadcast(new Intent("chatcontact_finish_self_action"));

        // 自我结束

        this.adapter.fragment.activity.finish();
    }
}
