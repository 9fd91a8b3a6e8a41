/*
 * Click listener on a member's avatar. It opens the name card dialog for that member's id and name
 * over the fragment's activity, and each bound cell gets a new listener holding its own item.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;

class ChatSettingFragment$GroupMembersAdapter$1 implements View.OnClickListener {

    private ChatSettingFragment$GroupMembersAdapter adapter;
    private GroupMemberItem item;

    ChatSettingFragment$GroupMembersAdapter$1(ChatSettingFragment$GroupMembersAdapter adapter, GroupMemberItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        NameCardDialog.start(adapter.fragment.activity, item.getUserId(), item.getUserName(), 0);

    }

}
