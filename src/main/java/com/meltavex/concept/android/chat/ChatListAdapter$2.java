/*
 * Runnable posted by scrollToLatest when called off the main thread; it smooth-scrolls the list
 * one row past the last visible position.
 */
package com.meltavex.concept.android.chat;

class ChatListAdapter$2 implements Runnable {

    private ChatListAdapter adapter;

    ChatListAdapter$2(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.listView.smoothScrollToPosition(adapter.listView
                .getLastVisiblePosition() + 1);
    }
}
