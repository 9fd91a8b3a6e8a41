/*
 * Success step of a discovery page request, posted through the application handler after the
 * response has filled fragment.items. It hides the loading flipper and copies the items into the
 * adapter. It then ends the gesture that started the request and sets the footer from hasMore. If
 * no rows arrived, it shows the empty view.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.R;

class PageDiscoveryFragment$2$1 implements Runnable {
    private PageDiscoveryFragment$2 owner;

    PageDiscoveryFragment$2$1(PageDiscoveryFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.fragment.hasFlipperView() && this.owner.fragment.isFlipperShowing()) {
            this.owner.fragment.hideFlipperView();
        }
        this.owner.fragment.adapter.setItems(this.owner.fragment.items);
        // owner.append holds loadPage's refresh argument, because loadPage passes the flags in
        // swapped order, so this ends a pull-down refresh.
        if (this.owner.append) {
            this.owner.fragment.listView.refreshComplete();
        }
        if (this.owner.refresh) {
            this.owner.fragment.listView.notifyLoadMoreComplete();
        }
        if (this.owner.fragment.hasMore) {
            this.owner.fragment.listView.setShowFooter();
        } else {
            this.owner.fragment.listView.setHideFooter();
        }
        if (this.owner.fragment.adapter.getCount() == 0) {
            this.owner.fragment.emptyErrorView.showErrorRes(R.drawable.common_ico_logo_empty, R.string.discovery_no_data);
        }
    }
}
