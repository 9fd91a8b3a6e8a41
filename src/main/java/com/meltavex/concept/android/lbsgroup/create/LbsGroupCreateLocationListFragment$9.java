/*
 * Load listener for the local list footer: advances the adapter's request and then loads the next
 * page.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.view.LoadMoreViewItem;

class LbsGroupCreateLocationListFragment$9 implements LoadMoreViewItem.onLoadListener {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$9(LbsGroupCreateLocationListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onLoad() {
        // nextRequest is called before loadData, which is passed loadMore true, null, no refresh
        // and 0.
        this.fragment.adapter.nextRequest();
        LbsGroupCreateLocationListFragment.loadData(this.fragment, true, null, false, 0);
    }
}
