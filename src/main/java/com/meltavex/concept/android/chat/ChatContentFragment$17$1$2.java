/*
 * Runnable posted to the application's shared handler so that the recorded voice message is added
 * to the chat adapter.
 */
package com.meltavex.concept.android.chat;

class ChatContentFragment$17$1$2 implements Runnable {
    private ChatContentFragment$17$1 owner;

    ChatContentFragment$17$1$2(ChatContentFragment$17$1 listener) {
        owner = listener;
    }

    public void run() {
        owner.owner.owner.chatAdapter
                .addMessage(owner.model, true);
    }
}
