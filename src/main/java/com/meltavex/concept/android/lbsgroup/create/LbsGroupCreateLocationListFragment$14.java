/*
 * Load listener for the search footer: reads the current search text, hides the keyboard and
 * starts a keyword search through the fragment's static searchKeyword.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.view.inputmethod.InputMethodManager;

import com.meltavex.concept.android.view.LoadMoreViewItem;

class LbsGroupCreateLocationListFragment$14 implements LoadMoreViewItem.onLoadListener {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$14(LbsGroupCreateLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoad() {
        // Stays null when there is no search field, so searchKeyword is still called, with a null
        // keyword.
        String keyword = null;
        InputMethodManager inputMethodmanager = (InputMethodManager) this.fragment.activity.getSystemService("input_method");
        if (this.fragment.searchInput != null) {
            keyword = this.fragment.searchInput.getText().toString();
            inputMethodmanager.hideSoftInputFromWindow(this.fragment.searchInput.getWindowToken(), 0);
        }
        LbsGroupCreateLocationListFragment.searchKeyword(this.fragment, keyword);
    }
}
