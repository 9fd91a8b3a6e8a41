/*
 * Runnable that makes the fragment's hosting activity visible again when it runs.
 */
package com.meltavex.concept.android.chat;

final class ChatContentFragment$13 implements Runnable {
    private ChatContentFragment owner;

    ChatContentFragment$13(ChatContentFragment fragment) {
        owner = fragment;
    }

    public void run() {
        owner.activity.setVisible(true);
    }
}
