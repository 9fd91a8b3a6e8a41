/*
 * Click listener on a member's delete icon. It puts that member's id, as a string, into a
 * one-element list and shows the flipper. It then sends a kick node for the fragment's room with
 * that list, pairing status watching with the result handler. The same list object goes to both
 * the node and the handler.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.network.talk.actions.action.responsable.KickSomeone;

import java.util.ArrayList;

class ChatSettingFragment$GroupMembersAdapter$2 implements View.OnClickListener {

    final ChatSettingFragment$GroupMembersAdapter adapter;
    private GroupMemberItem item;

    ChatSettingFragment$GroupMembersAdapter$2(ChatSettingFragment$GroupMembersAdapter adapter, GroupMemberItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        final ArrayList<String> uidList = new ArrayList<String>();
        uidList.add(String.valueOf(item.getUserId()));
        adapter.fragment.showFlipperView();
        ChatSettingFragment$GroupMembersAdapter$2$1 kickRequest = new ChatSettingFragment$GroupMembersAdapter$2$1(this,
                adapter.fragment.room, uidList);
        new ChatSettingFragment$GroupMembersAdapter$2$2(this,
                KickSomeone.createNode(adapter.fragment.room.roomId, uidList), kickRequest).send();
    }

}
