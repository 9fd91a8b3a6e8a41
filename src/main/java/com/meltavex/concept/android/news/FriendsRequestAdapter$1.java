/*
 * Handles a tap on a whole friend-request row outside edit mode: it opens the profile of the
 * item's owner, then reapplies the row's selector background drawable to the tapped row.
 */
package com.meltavex.concept.android.news;

import android.view.View;
import com.meltavex.concept.android.R;

class FriendsRequestAdapter$1 implements View.OnClickListener {
    private FriendsRequestAdapter adapter;
    private NewsFriendItem item;
    private View view;
    
    FriendsRequestAdapter$1(FriendsRequestAdapter adapter, NewsFriendItem item, View view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FriendsRequestAdapter.openProfileOf(this.adapter, item);
        this.view.setBackgroundResource(R.drawable.v5_0_1_news_item_bg_seletor);
    }
}
