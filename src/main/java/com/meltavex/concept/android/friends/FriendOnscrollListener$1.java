/*
 * Click handler that FriendOnscrollListener attaches to the sticky header's search-result layout.
 * Each click asks the list adapter to toggle that section's columns and stores the returned flag
 * back into the listener's stickyHeaderShown.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

class FriendOnscrollListener$1 implements View.OnClickListener {
    private FriendOnscrollListener listener;
    private int position;
    private View view;
    private CommonFirstNameAdapter adapter;

    /**
     * Captures the section key, the header layout and the first-name adapter as they were when the
     * scroll pass built this handler.
     */
    FriendOnscrollListener$1(FriendOnscrollListener listener, int position, View view, CommonFirstNameAdapter adapter) {
        this.listener = listener;
        this.position = position;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        listener.stickyHeaderShown = ((CommonFriendListAdapter) listener.listAdapter).toggleColumns(position, view, this.view, adapter, listener.stickyHeaderShown);
    }
}
