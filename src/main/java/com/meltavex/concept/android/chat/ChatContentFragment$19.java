package com.meltavex.concept.android.chat;

import android.content.Context;
import android.text.TextUtils;

import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;

import java.util.List;

/**
 * Opening a chat: on the database thread the room (group) or contact (single chat), the user's
 * own contact and the newest page of stored messages are loaded; on the UI thread the list is
 * filled, the title and its icons updated, a message handed over for forwarding is offered, and
 * for a group with a server group id its settings ({@link ChatContentFragment$19$1}) and new-feed
 * count ({@link ChatContentFragment$19$2}) are asked for.
 */
final class ChatContentFragment$19 extends SampleDBUIRequest {

    final ChatContentFragment owner;
    private List models;

    ChatContentFragment$19(ChatContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void dbOperation() {
        String id = String.valueOf(owner.sessionId);
        if (owner.sessionSource == MessageSource.GROUP) {
            owner.room = Room.getRoom(id, owner.sessionName);
            if (!TextUtils.isEmpty(owner.room.roomName)) {
                owner.sessionName = owner.room.roomName;
            }
        } else {
            owner.contact = Model.load(Contact.class, "userid = ?", id);
            if (owner.contact == null) {
                owner.contact = Contact.getContact(id, owner.sessionName, null);
            }
        }
        owner.selfContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                Variables.headUrl);
        // A new activity's card, handed over by the create-activity screen, is sent to the group.
        if (owner.toSendMessage != null && owner.chatAction == ChatAction.LBS_ACTIVITY_MESSAGE) {
            owner.toSendMessage.save();
            ChatMessageModel.setAdapter(new ChatMessageModel(owner.toSendMessage), owner.sessionId);
            owner.toSendMessage = null;
        }
        models = owner.loadLocalHistory();
    }

    @Override
    public void onDbOperationFinishInUI() {
        if (owner.activity == null || owner.chatAdapter == null) {
            return;
        }
        owner.chatAdapter.messages.clear();
        owner.chatAdapter.prependMessages(models);
        owner.chatListView.setSelection(owner.chatAdapter.getCount());
        if (owner.sessionTitleView != null) {
            owner.sessionTitleView.setText(owner.sessionName);
        }
        owner.updateTitleIcons();
        if (owner.toSendMessage != null && owner.chatAction == ChatAction.FORWARD_MESSAGE) {
            owner.showConfirmDialog();
        }
        if (owner.sessionSource == MessageSource.GROUP && owner.room != null
                && !TextUtils.isEmpty(owner.room.groupId)) {
            long groupId = Long.parseLong(owner.room.groupId);
            ServiceProvider.getGroupInfo(new ChatContentFragment$19$1(this,
                    owner.activity.getSharedPreferences("group_fill_notification", Context.MODE_PRIVATE)), groupId);
            ServiceProvider.getMyActivityCount(groupId, new ChatContentFragment$19$2(this));
        }
    }
}
