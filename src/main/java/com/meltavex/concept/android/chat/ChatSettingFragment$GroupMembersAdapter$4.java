package com.meltavex.concept.android.chat;

import android.view.View;

class ChatSettingFragment$GroupMembersAdapter$4 implements View.OnClickListener {

    private ChatSettingFragment$GroupMembersAdapter adapter;

    ChatSettingFragment$GroupMembersAdapter$4(ChatSettingFragment$GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The settings cell switches the grid to delete mode. ChatSettingFragment$3 and
        // exitDeleteMode switch it back.
        adapter.fragment.membersAdapter.setMode(1);
        adapter.fragment.membersAdapter.notifyDataSetChanged();
    }

}
