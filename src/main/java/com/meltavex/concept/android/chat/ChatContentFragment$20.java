package com.meltavex.concept.android.chat;

/**
 * Retries checkFreshManGroup while the room is not loaded yet.
 */
final class ChatContentFragment$20 implements Runnable {

    private final ChatContentFragment owner;
    private final int retryCount;

    ChatContentFragment$20(ChatContentFragment fragment, int retryCount) {
        owner = fragment;
        this.retryCount = retryCount;
    }

    public void run() {
        owner.checkFreshManGroup(retryCount);
    }
}
