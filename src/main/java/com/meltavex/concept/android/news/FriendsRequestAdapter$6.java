/*
 * Handles a tap on the check box itself in edit mode. The box has already flipped its state when
 * the listener runs, so its current value is copied into the adapter's checked bookkeeping.
 */
package com.meltavex.concept.android.news;

import android.view.View;
import android.widget.CheckBox;

class FriendsRequestAdapter$6 implements View.OnClickListener {
    private FriendsRequestAdapter adapter;
    private NewsFriendItem item;
    
    FriendsRequestAdapter$6(FriendsRequestAdapter adapter, NewsFriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (((CheckBox)v).isChecked()) {
            FriendsRequestAdapter.setCheckedOf(adapter, item, true);
        } else {
            FriendsRequestAdapter.setCheckedOf(adapter, item, false);
        }
    }
}
