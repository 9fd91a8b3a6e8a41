/*
 * In edit mode, a tap on the row or its arrow toggles the row's check box by hand, because those
 * taps go to the row, not the box. It then records the new state in the adapter's checked map and
 * shared count.
 */
package com.meltavex.concept.android.news;

import android.view.View;
import android.widget.CheckBox;

class FriendsRequestAdapter$5 implements View.OnClickListener {
    private FriendsRequestAdapter adapter;
    private CheckBox checkBox;
    private NewsFriendItem item;
    
    FriendsRequestAdapter$5(FriendsRequestAdapter adapter, CheckBox checkBox, NewsFriendItem item) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.isChecked()) {
            checkBox.setChecked(true);
            FriendsRequestAdapter.setCheckedOf(this.adapter, this.item, true);
        } else {
            checkBox.setChecked(false);
            FriendsRequestAdapter.setCheckedOf(this.adapter, this.item, false);
        }
    }
}
