/*
 * Runs on the UI thread after every attached search response. It stops the footer spinner and,
 * when the first page came back empty, keeps the footer as a static hint that names the keyword.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

class LbsGroupCreateLocationListFragment$15$3 implements Runnable {
    private LbsGroupCreateLocationListFragment$15 parent;
    private int resultCount;

    LbsGroupCreateLocationListFragment$15$3(LbsGroupCreateLocationListFragment$15 o, int i) {
        this.parent = o;
        this.resultCount = i;
    }

    @Override
    public void run() {
        this.parent.fragment.searchLoadMore.stopLoading();
        if (this.parent.fragment.searchPage == 1 && this.resultCount == 0) {
            this.parent.fragment.adapter.setFooterView(this.parent.fragment.searchLoadMore);
            // Hint is the string resource, then the keyword (empty when null), then a closing
            // quote character.
            this.parent.fragment.searchLoadMore.setHintText(RenrenApplication.getApplication().getResources().getString(R.string.PoiListFragment_java_7) + (this.parent.keyword == null ? "" : this.parent.keyword) + "\"");
            this.parent.fragment.searchLoadMore.setProgressVisible(false);
            // Dropping the load listener and hiding the progress stops the hint footer from
            // starting another search when tapped.
            this.parent.fragment.searchLoadMore.setOnLoadListener(null);
        }
    }
}
