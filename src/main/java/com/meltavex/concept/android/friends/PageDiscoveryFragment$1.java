/*
 * Click handler for the search box that sends the user from this page to friend search. It marks
 * the fragment so onResume can bring it back, puts the default search prompt into the shared
 * SearchFriendManager, and then slides the fragment's view out together with the title bar
 * container that bindTitleBar stored.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.search.SearchFriendAnimationUtil;
import com.meltavex.concept.android.friends.search.SearchFriendManager;

class PageDiscoveryFragment$1 implements View.OnClickListener {
    private PageDiscoveryFragment fragment;

    PageDiscoveryFragment$1(PageDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tells onResume to slide this view back in when the user returns from search.
        this.fragment.searchRequested = true;
        SearchFriendManager.getInstance().setSearchHint(
                this.fragment.getResources2().getString(R.string.default_search_entry));
        SearchFriendAnimationUtil.slideOutWithList(this.fragment.activity, this.fragment.getView(), this.fragment.containerView, 3, null);
    }
}
