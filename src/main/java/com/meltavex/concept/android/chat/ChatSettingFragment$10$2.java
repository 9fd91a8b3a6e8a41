/*
 * Runnable that hides the fragment's loading flipper; clear-history posts it one second after
 * queuing the delete.
 */
package com.meltavex.concept.android.chat;

class ChatSettingFragment$10$2 implements Runnable {

    private ChatSettingFragment$10 owner;

    ChatSettingFragment$10$2(ChatSettingFragment$10 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.hideFlipperView();

    }
}
