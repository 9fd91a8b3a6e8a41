package com.meltavex.concept.android.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatSettingFragment$3 implements AdapterView.OnItemClickListener {
    private ChatSettingFragment fragment;

    ChatSettingFragment$3(ChatSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // The grid adapter is always ChatSettingFragment$GroupMembersAdapter.
        ChatSettingFragment$GroupMembersAdapter adapter1 = (ChatSettingFragment$GroupMembersAdapter) this.fragment.mGridView
                .getAdapter();
        // In delete mode only: a tap at or past the member count lands on an add, settings or
        // placeholder cell and leaves delete mode.
        if (adapter1.getMode() == 1)
            // 点到空栏，退出删除模式
            if (position >= adapter1.getMemberCount()) {
                adapter1.setMode(0);
                adapter1.notifyDataSetChanged();
            }
    }

}
