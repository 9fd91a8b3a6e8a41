/*
 * Runnable that reveals the fragment's secondary title icon; the feed-count response runs it on
 * the UI thread.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

final class ChatContentFragment$19$2$1 implements Runnable {

    private ChatContentFragment$19$2 owner;

    ChatContentFragment$19$2$1(ChatContentFragment$19$2 response) {
        owner = response;
    }

    public void run() {
        owner.owner.owner.secondaryIcon.setVisibility(View.VISIBLE);
    }
}
