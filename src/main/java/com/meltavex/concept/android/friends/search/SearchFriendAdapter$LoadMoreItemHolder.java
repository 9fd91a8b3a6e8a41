/*
 * Holds the load-more row's progress bar and image, which getView looks up when inflating the
 * load_more layout.
 */
package com.meltavex.concept.android.friends.search;

import android.widget.ImageView;
import android.widget.ProgressBar;

class SearchFriendAdapter$LoadMoreItemHolder
{

    ProgressBar progressBar;
    ImageView imageView;
    private SearchFriendAdapter adapter;

    SearchFriendAdapter$LoadMoreItemHolder(SearchFriendAdapter searchfriendadapter)
    {
    }
}
