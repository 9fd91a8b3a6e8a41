/*
 * Applies one page of parsed public pages to the adapter when the handler runs it: appends for a
 * load-more, otherwise replaces the adapter's items.
 */
package com.meltavex.concept.android.friends.search;

import java.util.List;

class SearchFriendResultFragment$3$1 implements Runnable {
    private List list;
    private SearchFriendResultFragment$3 owner;

    SearchFriendResultFragment$3$1(SearchFriendResultFragment$3 owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.owner.append) {
            this.owner.fragment.adapter.appendItems(this.list);
        } else {
            this.owner.fragment.adapter.setItems(this.list);
        }

    }
}
