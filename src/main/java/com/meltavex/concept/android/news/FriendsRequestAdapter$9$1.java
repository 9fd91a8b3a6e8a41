/*
 * Runs on the adapter's handler after a successful friend request and confirms the sent layout on
 * the two buttons.
 */
package com.meltavex.concept.android.news;

class FriendsRequestAdapter$9$1 implements Runnable {
    private FriendsRequestAdapter$9 outer;
    
    FriendsRequestAdapter$9$1(FriendsRequestAdapter$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        FriendsRequestAdapter.updateButtonsOf(outer.adapter, true, outer.item, outer.primaryButton, outer.secondaryButton, null);
    }
}
