/*
 * Click listener for contact rows in the search result list that hands the row's friend item to a
 * database request, which opens the chat.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

class SearchResultFragment$SearchResultAdapter$1 implements View.OnClickListener {
    final SearchResultFragment$SearchResultAdapter adapter;
    private int position;

    SearchResultFragment$SearchResultAdapter$1(SearchResultFragment$SearchResultAdapter searchResultAdapter, int rowPosition) {
        this.adapter = searchResultAdapter;
        this.position = rowPosition;
    }

    public void onClick(View view) {
        // The item is looked up by position when the row is clicked, not when it was bound, so it
        // comes from whatever list the adapter holds at that moment.
        FriendItem item = this.adapter.getFriendItem(this.position);
        DBEvent.sendRequest(new SearchResultFragment$SearchResultAdapter$1$1(this, item));
    }
}
