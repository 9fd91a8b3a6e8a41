/*
 * Holds the title view of a section separator row; getView picks its text on every bind.
 */
package com.meltavex.concept.android.friends.search;

import android.widget.TextView;

class SearchFriendAdapter$SeparatorViewHolder
{

    TextView titleView;
    private SearchFriendAdapter adapter;

    SearchFriendAdapter$SeparatorViewHolder(SearchFriendAdapter searchfriendadapter)
    {
    }
}
