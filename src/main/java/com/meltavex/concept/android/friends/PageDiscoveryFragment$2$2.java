/*
 * Failure step of a discovery page request, posted through the application handler when the
 * response check fails. It hides the loading flipper and the footer, then reports the error
 * according to how the request started: inline in the list for a pull-down, a general network
 * notice for load-more, or the full-page error view for the first load.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class PageDiscoveryFragment$2$2 implements Runnable {
    private PageDiscoveryFragment$2 owner;

    PageDiscoveryFragment$2$2(PageDiscoveryFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.fragment.hasFlipperView() && this.owner.fragment.isFlipperShowing()) {
            this.owner.fragment.hideFlipperView();
        }
        this.owner.fragment.listView.setHideFooter();
        // Only the first load, where both flags are false, reaches the full-page error below, so
        // rows that are already shown stay visible in the other two cases.
        if (this.owner.append || this.owner.refresh) {
            if (this.owner.append) {
                this.owner.fragment.listView.refreshError(this.owner.fragment.getResources2().getString(R.string.load_more_error));
                return;
            } else if (this.owner.refresh) {
                Methods.showDefaultNetError();
                return;
            } else {
                return;
            }
        }
        this.owner.fragment.emptyErrorView.showDefaultError();
    }
}
