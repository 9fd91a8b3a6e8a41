/*
 * UI-thread step after the member query. It hands the rebuilt list to the adapter, which appends
 * the add, settings and padding cells, then attaches the adapter and redraws the grid.
 */
package com.meltavex.concept.android.chat;

class ChatSettingFragment$6$1 implements Runnable {

    private ChatSettingFragment$6 owner;

    ChatSettingFragment$6$1(ChatSettingFragment$6 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.membersAdapter.setItems(owner.list);
        owner.fragment.mGridView.setAdapter(owner.fragment.membersAdapter);
        owner.fragment.membersAdapter.notifyDataSetChanged();
        // and the title counts the members just read
        owner.fragment.updateSubtitle();
    }
}
