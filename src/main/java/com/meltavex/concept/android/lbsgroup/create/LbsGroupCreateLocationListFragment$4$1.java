/*
 * Applies a parsed page of nearby places on the fragment handler. A fresh load clears the adapter,
 * adds the items, sets localLoadMore as the footer, scrolls to the top and ends the pull refresh.
 * A load-more only appends.
 */
package com.meltavex.concept.android.lbsgroup.create;

import java.util.ArrayList;

class LbsGroupCreateLocationListFragment$4$1 implements Runnable {
    private LbsGroupCreateLocationListFragment$4 parent;
    private ArrayList results;

    LbsGroupCreateLocationListFragment$4$1(LbsGroupCreateLocationListFragment$4 o, ArrayList arrayList) {
        this.parent = o;
        this.results = arrayList;
    }

    @Override
    public void run() {
        if (!this.parent.loadMore) {
            this.parent.fragment.adapter.clearItems();
        }
        this.parent.fragment.adapter.addItems(this.results);
        // Set true on every run. $4$2 is posted after this runnable on the same handler and sets
        // it false on the last page.
        this.parent.fragment.hasMore = true;
        if (!this.parent.loadMore) {
            this.parent.fragment.adapter.setFooterView(this.parent.fragment.localLoadMore);
            if (this.parent.fragment.listView != null) {
                this.parent.fragment.listView.setSelection(0);
                this.parent.fragment.listView.refreshComplete();
            }
        }
    }
}
