/*
 * Click listener for a photo bubble that opens ChatImageViewActivity through launchFromFeed. It
 * passes the adapter's activity and the FeedDataModel captured when createClickListener built it,
 * so every bind gets a listener holding its own model.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatImageViewActivity;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;

class ChatItemFacade_OnlyPhoto$4 implements View.OnClickListener {
    private ChatItemFacade_OnlyPhoto owner;
    private ChatListAdapter adapter;
    private FeedDataModel model;

    ChatItemFacade_OnlyPhoto$4(ChatItemFacade_OnlyPhoto owner, ChatListAdapter adapter, FeedDataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ChatImageViewActivity.launchFromFeed(adapter.activity, model);
    }

}
