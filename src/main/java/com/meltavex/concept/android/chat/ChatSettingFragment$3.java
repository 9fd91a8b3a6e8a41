/*
 * Grid item-click listener. In delete mode (1), a tap at or past the member count returns the grid
 * to normal mode, because members fill the first positions and the add, settings and padding cells
 * follow. Example: with 5 members a tap at position 5 exits, and a tap at 2 does nothing.
 */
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
        ChatSettingFragment$GroupMembersAdapter membersAdapter = (ChatSettingFragment$GroupMembersAdapter) this.fragment.mGridView
                .getAdapter();
        if (membersAdapter.getMode() == 1)
            // 点到空栏，退出删除模式
            if (position >= membersAdapter.getMemberCount()) {
                membersAdapter.setMode(0);
                membersAdapter.notifyDataSetChanged();
            }
    }

}
