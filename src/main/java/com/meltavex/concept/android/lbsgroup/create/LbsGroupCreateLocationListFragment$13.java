/*
 * Hides the soft keyboard whenever the search field sends an editor action, then, for action id 3
 * or 0, clicks the search load-more footer if it is the adapter's current footer. The click stands
 * in for a submit, so the search runs through the footer's own load listener.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LbsGroupCreateLocationListFragment$13 implements TextView.OnEditorActionListener {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$13(LbsGroupCreateLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isKeyDown;
        ((InputMethodManager) this.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.searchInput.getWindowToken(), 0);
        // Action ids 3 and 0 take the same path. Any other id, or a footer other than
        // searchLoadMore, returns false, leaving the action unconsumed. The keyboard is still
        // hidden in those cases.
        if (actionId == 3 && this.fragment.adapter.getFooterView() == this.fragment.searchLoadMore) {
            this.fragment.searchLoadMore.performClick();
            isKeyDown = true;
        } else if (actionId != 0 || this.fragment.adapter.getFooterView() != this.fragment.searchLoadMore) {
            isKeyDown = false;
        } else {
            this.fragment.searchLoadMore.performClick();
            isKeyDown = true;
        }
        return isKeyDown;
    }
}
