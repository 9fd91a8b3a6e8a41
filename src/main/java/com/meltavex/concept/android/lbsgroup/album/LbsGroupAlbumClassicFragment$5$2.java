/*
 * Ends the list's pull-to-refresh state after a successful refresh, once the new page has been
 * handed to the album update.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$5$2 implements Runnable {
    private LbsGroupAlbumClassicFragment$5 response;

    LbsGroupAlbumClassicFragment$5$2(LbsGroupAlbumClassicFragment$5 lbsGroupAlbumClassicFragment$5) {
        response = lbsGroupAlbumClassicFragment$5;
    }

    @Override
    public void run() {
        response.fragment.listView.refreshComplete();

    }

}
