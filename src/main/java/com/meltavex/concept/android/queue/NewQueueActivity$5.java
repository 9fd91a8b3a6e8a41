/*
 * Long-click listener for a queue row that shows a cancelable menu built from the given names.
 * Choosing an entry calls back through NewQueueActivity$5$1 with the item and id stored here.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class NewQueueActivity$5 implements View.OnLongClickListener {
    final NewQueueActivity activity;
    private String[] name;
    final NewQueueActivity$QueueItemViewHolder viewHolder;
    final NewQueueActivity$QueueItem item;
    final long itemId;

    NewQueueActivity$5(NewQueueActivity activity, String[] name, NewQueueActivity$QueueItemViewHolder viewHolder,
            NewQueueActivity$QueueItem item, long itemId) {
        this.activity = activity;
        this.name = name;
        this.viewHolder = viewHolder;
        this.item = item;
        this.itemId = itemId;
    }

    @Override
    public boolean onLongClick(View view) {
        new RenrenConceptDialog.Builder(activity)
                .setTitle("title")
                .setItems(name,
                        new NewQueueActivity$5$1(this)
                )
                .setCancelable(true)
                .create().show();
        // Returning false reports the long click to the view as not consumed.
        return false;
    }
}
