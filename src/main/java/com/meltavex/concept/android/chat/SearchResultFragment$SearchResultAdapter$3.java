/*
 * Click listener for room rows that opens a chat for the item's room, keyed by roomId and titled
 * with roomName, using the GROUP message source.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;

class SearchResultFragment$SearchResultAdapter$3 implements View.OnClickListener {
    private SearchResultFragment$SearchResultAdapter adapter;
    private FriendItem item;

    SearchResultFragment$SearchResultAdapter$3(SearchResultFragment$SearchResultAdapter searchResultAdapter, FriendItem friendItem) {
        this.adapter = searchResultAdapter;
        this.item = friendItem;
    }

    public void onClick(View view) {
        Room room = this.item.room;
        // When room is null the tap does nothing.
        if (room != null) {
            // roomId must parse as a long, or Long.parseLong throws NumberFormatException.
            ChatContentFragment.startChat(this.adapter.fragment.context, Long.parseLong(room.roomId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
    }
}
