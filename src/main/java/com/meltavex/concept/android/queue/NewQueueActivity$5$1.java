/*
 * Item-click listener for the long-press menu. Selecting the single entry hands the captured queue
 * item and id to handleItemAction, which opens the delete confirmation.
 */
package com.meltavex.concept.android.queue;

import android.view.View;
import android.widget.AdapterView;

class NewQueueActivity$5$1 implements AdapterView.OnItemClickListener {
    private NewQueueActivity$5 activity;

    NewQueueActivity$5$1(NewQueueActivity$5 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.activity.handleItemAction(this.activity.item, this.activity.itemId);
    }
}
