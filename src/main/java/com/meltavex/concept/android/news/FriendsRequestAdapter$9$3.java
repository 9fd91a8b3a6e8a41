/*
 * Runs on the adapter's handler when checkResponse rejects a friend-request reply. It restores the
 * pending layout and shows the server's error_msg text as a toast.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.android.utils.Methods;

class FriendsRequestAdapter$9$3 implements Runnable {
    private FriendsRequestAdapter$9 outer;
    private String message;
    
    FriendsRequestAdapter$9$3(FriendsRequestAdapter$9 outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        FriendsRequestAdapter.updateButtonsOf(outer.adapter, false, outer.item, outer.primaryButton, outer.secondaryButton, null);
        Methods.showToast(message, false);
    }
}
