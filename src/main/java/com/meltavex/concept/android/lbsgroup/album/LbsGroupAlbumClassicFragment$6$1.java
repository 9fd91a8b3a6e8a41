/*
 * Tells the list view a load-more round has finished; the load-more response hands it over on
 * every path, errors included.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupAlbumClassicFragment$6$1 implements Runnable {
    private LbsGroupAlbumClassicFragment$6 response;

    LbsGroupAlbumClassicFragment$6$1(LbsGroupAlbumClassicFragment$6 lbsGroupAlbumClassicFragment$6) {
        response = lbsGroupAlbumClassicFragment$6;
    }

    @Override
    public void run() {
        response.fragment.listView.notifyLoadMoreComplete();
    }

}
