/*
 * Shows a feed event's action menu on click, unless the event has clicks disabled. The actions map
 * goes from label to listener, and its keys become the dialog rows in insertion order.
 * NewsfeedAdapter$4$1 runs the listener for the tapped row. A label equal to
 * NewsfeedEvent.shareLabel has its index passed to the dialog builder as the single highlighted
 * row.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

import java.util.LinkedHashMap;

class NewsfeedAdapter$4 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    /**
     * NewsfeedAdapter$4$1 reads this field directly, so it cannot be made private.
     */
    final LinkedHashMap actions;
    
    NewsfeedAdapter$4(final NewsfeedAdapter adapter, final NewsfeedEvent event, final LinkedHashMap linkedHashMap) {
        super();
        this.adapter = adapter;
        this.event = event;
        this.actions = linkedHashMap;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.event.clickDisabled) {
            // The keys are copied on each click, so the rows match the map as it is at that
            // moment.
            final String[] array = new String[this.actions.size()];
            this.actions.keySet().toArray(array);
            final NewsfeedAdapter$4$1 onItemClickListener = new NewsfeedAdapter$4$1(this, array);
            // Highlight the share entry if it is among the actions
            int n3 = -1;
            for (int i = 0; i < array.length; ++i) {
                if (array[i].equals(NewsfeedEvent.shareLabel)) {
                    n3 = i;
                    break;
                }
            }
            int[] array2;
            // Example: labels [copy, share, delete] with share at index 1 give {1}. Without a
            // share label, null is passed and no row is highlighted.
            if (n3 >= 0) {
                array2 = new int[] { n3 };
            }
            else {
                array2 = null;
            }
            new RenrenConceptDialog.Builder(this.adapter.activity).setItems(array, onItemClickListener, array2).create().show();
        }
    }
}
