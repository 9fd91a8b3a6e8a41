package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.utils.Methods;
import android.view.View;

/**
 * Posted after a failed local load: shows the default error message, then adjusts the list
 * depending on whether the failed load was a first load or a load-more.
 */
class LbsGroupCreateLocationListFragment$7 implements Runnable {
    private LbsGroupCreateLocationListFragment fragment;
    private boolean isLoadMore;

    LbsGroupCreateLocationListFragment$7(LbsGroupCreateLocationListFragment fragment, boolean z) {
        this.fragment = fragment;
        this.isLoadMore = z;
    }

    @Override
    public void run() {
        ErrorMessageUtils.showDefault(true);
        // On a failed first load, a showing flipper is hidden together with emptyView; otherwise
        // footerView is added to the list.
        if (!this.isLoadMore) {
            if (this.fragment.isFlipperShowing()) {
                this.fragment.hideFlipperView();
                this.fragment.emptyView.setVisibility(View.GONE);
            } else {
                this.fragment.listView.addFooterView(this.fragment.footerView);
            }
        }
        if (this.isLoadMore) {
            // On load-more, the localLoadMore spinner stops and footerView is hidden.
            this.fragment.localLoadMore.stopLoading();
            Methods.setViewVisible(this.fragment.footerView, false);
        }
    }
}
