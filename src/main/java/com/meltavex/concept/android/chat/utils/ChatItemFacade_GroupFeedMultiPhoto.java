package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

/**
 * A group feed of one photo or an album (group feed types 1621, 1622): shown like a shared album,
 * with the group feed's long-press menu.
 */
public class ChatItemFacade_GroupFeedMultiPhoto extends ChatItemFacade_FeedAlbum {

    @Override
    public void bind(View itemView, ChatMessageModel model, ChatListAdapter adapter) {
        super.bind(itemView, model, adapter);
        View layout = itemView.findViewById(R.id.ll);
        if (layout != null) {
            layout.setOnLongClickListener(new ChatItemFacade_Feed$OnGroupFeedLongClickImpl(adapter,
                    model.getFeedData()));
        }
    }
}
