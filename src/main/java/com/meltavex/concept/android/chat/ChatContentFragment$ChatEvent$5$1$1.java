/*
 * Runnable posted to the UI thread that adds the newly built text message model to the chat
 * adapter, passing true as addMessage's second argument.
 */
package com.meltavex.concept.android.chat;

class ChatContentFragment$ChatEvent$5$1$1 implements Runnable {
    private ChatContentFragment$ChatEvent$5$1 outer;
    private ChatMessageModel model;

    ChatContentFragment$ChatEvent$5$1$1(ChatContentFragment$ChatEvent$5$1 request, ChatMessageModel model) {
        this.outer = request;
        this.model = model;
    }

    public void run() {
        this.outer.outer.event.fragment.chatAdapter.addMessage(this.model, true);
    }
}
