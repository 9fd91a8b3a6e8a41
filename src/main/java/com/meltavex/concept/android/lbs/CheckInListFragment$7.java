/*
 * Runnable that shows a load failure: it resets the load-more footer and clears the list, then
 * reports errorText either in place (flipper or list) or, for a refresh, as a toast after failing
 * the pull-refresh view.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.utils.Methods;
import android.view.View;

class CheckInListFragment$7 implements Runnable {
    private CheckInListFragment fragment;
    private boolean refresh;

    CheckInListFragment$7(CheckInListFragment checkInListFragment, boolean flag) {
        fragment = checkInListFragment;
        refresh = flag;
    }

    public void run() {
        fragment.loadMoreFooter.reset();
        if (fragment.adapter != null) {
            fragment.adapter.clearItems();
        }
        if (!refresh) {
            // While the flipper shows, hiding it and the empty view replaces the in-list error.
            if (fragment.isFlipperShowing()) {
                fragment.hideFlipperView();
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.resultList.refreshError(fragment.errorText);
            }
        }
        if (refresh) {
            fragment.pullRefresh.onLoadFailed();
            Methods.showToast(fragment.errorText, false);
        }
    }
}
