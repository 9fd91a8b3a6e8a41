/*
 * Load listener for search paging: takes the current search text, hides the keyboard and calls
 * loadMoreSearchResult with that text.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.concept.android.view.LoadMoreViewItem;

class CheckInListFragment$14 implements LoadMoreViewItem.onLoadListener {

    private CheckInListFragment fragment;

    CheckInListFragment$14(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    @Override
    public final void onLoad() {
        String searchKey = null;
        InputMethodManager imm = (InputMethodManager) fragment.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the key and the window token come from the search box, so without it the keyword
        // passed on is null and the keyboard is left alone.
        if (fragment.searchInput != null) {
            searchKey = fragment.searchInput.getText().toString();
            imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
        }
        CheckInListFragment.loadMoreSearchResult(fragment, searchKey);
    }
}
