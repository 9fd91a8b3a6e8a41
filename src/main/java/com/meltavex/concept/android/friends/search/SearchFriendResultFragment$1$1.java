/*
 * Finishes the activity that hosts the results fragment; SearchFriendResultFragment$1 posts it to
 * the handler with a 500 ms delay.
 */
package com.meltavex.concept.android.friends.search;

class SearchFriendResultFragment$1$1 implements Runnable {
    private SearchFriendResultFragment$1 owner;

    SearchFriendResultFragment$1$1(SearchFriendResultFragment$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.activity.finish();
    }
}
