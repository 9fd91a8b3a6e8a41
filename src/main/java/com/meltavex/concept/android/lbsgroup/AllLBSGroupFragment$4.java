/*
 * Pull-down listener for the group list: onRefresh calls the list's refresh and sends message 1 to
 * the background handler, which starts the network load, and onLoadMore does nothing.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;

class AllLBSGroupFragment$4 implements OnPullDownListener {
    private AllLBSGroupFragment fragment;
    
    AllLBSGroupFragment$4(AllLBSGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.mListView.refresh();
        this.fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onLoadMore() {
    }
}
