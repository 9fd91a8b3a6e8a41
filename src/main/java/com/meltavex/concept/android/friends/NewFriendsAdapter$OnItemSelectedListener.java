/*
 * Callbacks from NewFriendsAdapter: the item of a long-pressed row, and the live selected-items
 * list after each edit-mode toggle.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.news.NewsFriendItem;

import java.util.ArrayList;

public interface NewFriendsAdapter$OnItemSelectedListener {
    void onItemLongSelected(NewsFriendItem item);

    void onSelectionChanged(ArrayList items);
}
