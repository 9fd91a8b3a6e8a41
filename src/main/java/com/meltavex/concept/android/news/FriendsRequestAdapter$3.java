/*
 * Click handler for the action button of a pending level-256 request: it records a statistics
 * event, then accepts the request through the adapter using the row's three buttons.
 */
package com.meltavex.concept.android.news;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class FriendsRequestAdapter$3 implements View.OnClickListener {
    private FriendsRequestAdapter adapter;
    private NewsFriendItem item;
	private FriendsRequestAdapter$ViewHolder holder;
    
    FriendsRequestAdapter$3(FriendsRequestAdapter adapter, NewsFriendItem item, FriendsRequestAdapter$ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.logNotifyWithText(1, "2");
        // acceptRequest switches these buttons to the accepted layout before the network call
        // returns.
        this.adapter.acceptRequest(this.item.getOwnerId(), this.holder.ignoreButton, this.holder.addButton, this.holder.doneButton, this.item);
    }
}
