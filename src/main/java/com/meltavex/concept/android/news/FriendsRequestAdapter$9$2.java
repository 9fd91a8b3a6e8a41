/*
 * Runs on the adapter's handler when a friend request returns a result other than 1. It restores
 * the pending two-button layout and shows an add-error toast.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class FriendsRequestAdapter$9$2 implements Runnable {
    private FriendsRequestAdapter$9 outer;
    
    FriendsRequestAdapter$9$2(FriendsRequestAdapter$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        FriendsRequestAdapter.updateButtonsOf(outer.adapter, false, outer.item, outer.primaryButton, outer.secondaryButton, null);
        Methods.showToastId(R.string.news_friends_add_error, false);
    }
}
