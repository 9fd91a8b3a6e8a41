/*
 * Runnable posted to the UI thread that adds the built BIG_EMJ message model to the chat adapter,
 * passing true as addMessage's second argument.
 */
package com.meltavex.concept.android.chat;

class ChatContentFragment$ChatEvent$6$1 implements Runnable {
    private ChatContentFragment$ChatEvent$6 outer;
    private ChatMessageModel model;

    ChatContentFragment$ChatEvent$6$1(ChatContentFragment$ChatEvent$6 request, ChatMessageModel model) {
        this.outer = request;
        this.model = model;
    }

    public void run() {
        this.outer.event.fragment.chatAdapter.addMessage(this.model,true);
    }
}
