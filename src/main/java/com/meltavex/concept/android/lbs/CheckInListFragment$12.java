/*
 * Text watcher on the search box that, on every change, toggles the clear icon and the list header
 * by whether the trimmed text is empty, shows or hides both tip views only for the default search
 * type, and then calls searchByKeyword with the new text.
 */
package com.meltavex.concept.android.lbs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 *
 * 搜索框文字变化时切换提示和列表头部，并按新文字搜索
 *
 */
class CheckInListFragment$12 implements TextWatcher {

    private CheckInListFragment fragment;

    CheckInListFragment$12(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty here, yet the untrimmed text is still what gets
        // searched below.
        if (!fragment.searchInput.getText().toString().trim().equals("")) {
            fragment.searchInput.setClearIconVisible(true);
            if (CheckInListFragment.DEFAULT_SEARCH_TYPE.equals(fragment.searchType)) {
                fragment.topTipView.setVisibility(View.GONE);
                fragment.bottomTipView.setVisibility(View.GONE);
            }
            fragment.resultList.setHideHeader();
        } else {
            fragment.searchInput.setClearIconVisible(false);
            if (CheckInListFragment.DEFAULT_SEARCH_TYPE.equals(fragment.searchType)) {
                fragment.topTipView.setVisibility(View.VISIBLE);
                fragment.bottomTipView.setVisibility(View.VISIBLE);
            }
            fragment.resultList.setShowHeader();
        }
        // Runs on every edit, including when the box is cleared.
        CheckInListFragment.searchByKeyword(fragment, s.toString());
    }
}
