package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

/**
 * A group feed of text (group feed type 1620): shown like a shared status, with the group feed's
 * long-press menu.
 */
public class ChatItemFacade_GroupFeedStatus extends ChatItemFacade_FeedStatus {

    @Override
    public void bind(View itemView, ChatMessageModel model, ChatListAdapter adapter) {
        super.bind(itemView, model, adapter);
        View layout = itemView.findViewById(R.id.status_feed_layout);
        if (layout != null) {
            layout.setOnLongClickListener(new ChatItemFacade_Feed$OnGroupFeedStatusLongClickImpl(adapter,
                    model.getFeedData()));
        }
    }
}
