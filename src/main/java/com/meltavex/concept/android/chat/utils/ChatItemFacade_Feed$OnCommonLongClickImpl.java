/*
 * Long-click listener that opens the adapter's voice menu for one stored chat message and returns
 * false, so the long press is not reported as consumed.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.FeedDataModel;

/**
 * 内部类，供任何Feed类型使用的LongClick实现
 * 
 */
public class ChatItemFacade_Feed$OnCommonLongClickImpl implements
        View.OnLongClickListener {
    private ChatListAdapter adapter;
    private ChatMessageModel message;

    public ChatItemFacade_Feed$OnCommonLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Keeps the message the feed wraps, so both constructors leave the same state.
     */
    public ChatItemFacade_Feed$OnCommonLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
        this.adapter = adapter;
        message = feed.message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showVoiceMenu(message);
        return false;
    }
}
