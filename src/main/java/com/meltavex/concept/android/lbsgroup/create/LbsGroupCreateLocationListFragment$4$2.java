/*
 * Sets the list's end and empty states after a local page is loaded, based on the fragment's local
 * count, page size and page.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import android.view.View;

class LbsGroupCreateLocationListFragment$4$2 implements Runnable {
    private LbsGroupCreateLocationListFragment$4 parent;

    LbsGroupCreateLocationListFragment$4$2(LbsGroupCreateLocationListFragment$4 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        // No places at all: show the no-content message and hide emptyView.
        if (this.parent.fragment.localTotalCount == 0) {
            ErrorMessageUtils.showNoContent(true);
            parent.fragment.emptyView.setVisibility(View.GONE);
        } else if (this.parent.fragment.localPageSize * this.parent.fragment.localPage >= this.parent.fragment.localTotalCount) {
            if (this.parent.fragment.adapter != null) {
                ErrorMessageUtils.setViewVisible(false);
                this.parent.fragment.hasMore = false;
                this.parent.fragment.adapter.setFooterView(null);
            }
            parent.fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            parent.fragment.emptyView.setVisibility(View.VISIBLE);
            ErrorMessageUtils.setViewVisible(false);
        }
    }
}
