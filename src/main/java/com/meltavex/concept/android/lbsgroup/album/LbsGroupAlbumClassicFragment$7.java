/*
 * Hides the flipper view only when one is attached and currently showing, so it does nothing once
 * an earlier response has already hidden it.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$7 implements Runnable {
    private LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$7(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public void run() {
        if (fragment.hasFlipperView() && fragment.isFlipperShowing()) {
            fragment.hideFlipperView();
        }

    }

}
