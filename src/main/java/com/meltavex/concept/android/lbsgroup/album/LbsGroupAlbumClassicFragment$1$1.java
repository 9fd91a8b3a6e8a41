/*
 * Runnable that the refresh broadcast receiver hands to runOnUiThread2 to show the fragment's
 * flipper view before a refresh request goes out.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$1$1 implements Runnable {
    private LbsGroupAlbumClassicFragment$1 receiver;

    LbsGroupAlbumClassicFragment$1$1(LbsGroupAlbumClassicFragment$1 lbsGroupAlbumClassicFragment$1) {
        receiver = lbsGroupAlbumClassicFragment$1;
    }

    @Override
    public void run() {
        receiver.fragment.showFlipperView();

    }

}
