/*
 * Ends the list's pull-to-refresh state when the refresh response is not a JSON object, so the
 * refresh indicator is released even without usable data.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$5$3 implements Runnable {
    private LbsGroupAlbumClassicFragment$5 response;

    LbsGroupAlbumClassicFragment$5$3(LbsGroupAlbumClassicFragment$5 lbsGroupAlbumClassicFragment$5) {
        response = lbsGroupAlbumClassicFragment$5;
    }

    @Override
    public void run() {
        response.fragment.listView.refreshComplete();
    }
}
