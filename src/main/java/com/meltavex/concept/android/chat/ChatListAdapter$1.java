/*
 * Runnable that smooth-scrolls the adapter's list to its item count; scrollToBottom posts it when
 * called off the main thread.
 */
package com.meltavex.concept.android.chat;

/**
 * 滚动到底部回调
 */
class ChatListAdapter$1 implements Runnable {

    private ChatListAdapter adapter;

    ChatListAdapter$1(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.listView.smoothScrollToPosition(adapter.listView.getCount());
    }
}
