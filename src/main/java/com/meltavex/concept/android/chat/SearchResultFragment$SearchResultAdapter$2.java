/*
 * Click listener for group rows that opens a group chat for the item's groupRoom, with the room's
 * groupId as the chat id and roomName as the title.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;

class SearchResultFragment$SearchResultAdapter$2 implements View.OnClickListener {
    private SearchResultFragment$SearchResultAdapter adapter;
    private FriendItem item;

    SearchResultFragment$SearchResultAdapter$2(SearchResultFragment$SearchResultAdapter searchResultAdapter, FriendItem friendItem) {
        this.adapter = searchResultAdapter;
        this.item = friendItem;
    }

    public void onClick(View view) {
        Room room = this.item.groupRoom;
        // When groupRoom is null the tap does nothing.
        if (room != null) {
            // groupId must parse as a long, or Long.parseLong throws NumberFormatException.
            ChatContentFragment.startChat(this.adapter.fragment.context, Long.parseLong(room.groupId), room.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
    }
}
