/*
 * Success step of removing a member, run on the main handler: it only hides the flipper and leaves
 * the grid unchanged.
 */
package com.meltavex.concept.android.chat;

class ChatSettingFragment$GroupMembersAdapter$2$1$1 implements Runnable {

    private ChatSettingFragment$GroupMembersAdapter$2$1 owner;

    ChatSettingFragment$GroupMembersAdapter$2$1$1(ChatSettingFragment$GroupMembersAdapter$2$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.adapter.fragment.hideFlipperView();

    }
}
