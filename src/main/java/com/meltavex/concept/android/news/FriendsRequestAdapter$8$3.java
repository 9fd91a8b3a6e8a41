/*
 * Runs on the adapter's handler when checkResponse rejects the accept reply. It restores the
 * pending buttons and item state and shows the same accept-error toast as a failed result.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class FriendsRequestAdapter$8$3 implements Runnable {
    private FriendsRequestAdapter$8 outer;
    
    FriendsRequestAdapter$8$3(FriendsRequestAdapter$8 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        FriendsRequestAdapter.updateButtonsOf(outer.adapter, false, outer.item, outer.primaryButton, outer.secondaryButton, outer.tertiaryButton);
        Methods.showToastId(R.string.news_friends_accept_error, false);
    }
}
