/*
 * Runnable that starts the list view's refresh when run; the fragment's startListRefresh hands it
 * to runOnUiThread2.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$3 implements Runnable {
    private LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$3(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public void run() {
        fragment.listView.refresh();

    }

}
