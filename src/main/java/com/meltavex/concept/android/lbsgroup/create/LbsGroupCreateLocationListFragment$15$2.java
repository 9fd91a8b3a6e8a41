/*
 * Removes the search footer once the last page is reached. The one exception is a first page with
 * no results, where the footer is kept so $15$3 can turn it into a "no result" hint.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateLocationListFragment$15$2 implements Runnable {
    private LbsGroupCreateLocationListFragment$15 parent;
    private int resultCount;

    LbsGroupCreateLocationListFragment$15$2(LbsGroupCreateLocationListFragment$15 o, int i) {
        this.parent = o;
        this.resultCount = i;
    }

    @Override
    public void run() {
        // Example: searchPage 1 with 0 results keeps the footer; searchPage 1 with 5 results, or
        // any later page, removes it.
        if (this.parent.fragment.searchPage != 1 || this.resultCount > 0) {
            this.parent.fragment.adapter.setFooterView(null);
        }
    }
}
