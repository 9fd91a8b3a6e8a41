/*
 * Runs on the adapter's handler after a successful accept, keeping the row's buttons and the item
 * in the accepted state.
 */
package com.meltavex.concept.android.news;

class FriendsRequestAdapter$8$1 implements Runnable {
    private FriendsRequestAdapter$8 outer;
    
    FriendsRequestAdapter$8$1(FriendsRequestAdapter$8 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        FriendsRequestAdapter.updateButtonsOf(outer.adapter, true, outer.item, outer.primaryButton, outer.secondaryButton, outer.tertiaryButton);
    }
}
