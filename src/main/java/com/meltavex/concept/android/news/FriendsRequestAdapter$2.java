/*
 * Handles a tap on a row's arrow icon by opening the owner's profile. Unlike the row listener, it
 * leaves the row background untouched.
 */
package com.meltavex.concept.android.news;

import android.view.View;

class FriendsRequestAdapter$2 implements View.OnClickListener {
    private FriendsRequestAdapter adapter;
    private NewsFriendItem item;
    
    FriendsRequestAdapter$2(FriendsRequestAdapter adapter, NewsFriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        FriendsRequestAdapter.openProfileOf(this.adapter, item);
    }
}
