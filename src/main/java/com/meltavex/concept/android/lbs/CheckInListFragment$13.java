/*
 * Editor-action listener for the search box: it always hides the soft keyboard, then for action 3
 * or 0 fires the load-more view's click when that view is the adapter's footer.
 */
package com.meltavex.concept.android.lbs;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CheckInListFragment$13 implements android.widget.TextView.OnEditorActionListener {

    private CheckInListFragment fragment;

    CheckInListFragment$13(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        ((InputMethodManager) fragment.hostActivity.getSystemService("input_method")).hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
        boolean flag = false;
        if (actionId == 3) {
            if (fragment.adapter.getFooterView() == fragment.loadMoreView) {
                fragment.loadMoreView.performClick();
                flag = true;
            } else {
                flag = false;
            }
        }
        if (actionId == 0 && fragment.adapter.getFooterView() == fragment.loadMoreView) {
            fragment.loadMoreView.performClick();
            flag = true;
        }
        // True, meaning the action was consumed, only when the load-more click was fired; any
        // other case returns false.
        return flag;
    }
}
