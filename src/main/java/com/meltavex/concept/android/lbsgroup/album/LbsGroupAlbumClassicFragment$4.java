/*
 * Shows or hides the list footer according to the flag it is built with; setLoadingState passes
 * true while a further page may follow and false when none does.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$4 implements Runnable {
    private LbsGroupAlbumClassicFragment fragment;
    private boolean show;

    LbsGroupAlbumClassicFragment$4(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment, boolean bl) {
        fragment = lbsGroupAlbumClassicFragment;
        show = bl;
    }

    @Override
    public void run() {
        if (show) {
            fragment.listView.setShowFooter();
        } else {
            fragment.listView.setHideFooter();
        }

    }

}
