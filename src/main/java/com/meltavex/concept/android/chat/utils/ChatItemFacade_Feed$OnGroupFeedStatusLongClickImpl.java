/*
 * Long-click listener that opens the adapter's feed menu for a stored chat message and returns
 * false, leaving the long press unconsumed.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.FeedDataModel;

public class ChatItemFacade_Feed$OnGroupFeedStatusLongClickImpl implements
View.OnLongClickListener {
private ChatListAdapter adapter;
private ChatMessageModel message;

/**
 * Private; other classes construct it from a FeedDataModel, keeping only that feed's message.
 */
private ChatItemFacade_Feed$OnGroupFeedStatusLongClickImpl(ChatListAdapter adapter, ChatMessageModel message) {
    this.adapter = adapter;
    this.message = message;
}

public ChatItemFacade_Feed$OnGroupFeedStatusLongClickImpl(ChatListAdapter adapter, FeedDataModel feed) {
    this.adapter = adapter;
    message = feed.message;
}

@Override
public boolean onLongClick(View v) {
    adapter.showFeedMenu(message);
    return false;
}
}
