/*
 * Carries a page of photos and an index to the UI thread, where run passes both unchanged to the
 * owner's showAlbumPage.
 */
package com.meltavex.concept.android.lbsgroup.album;

import java.util.List;

class LbsGroupPhotoNew$24 implements Runnable {
    private List photos;
    private LbsGroupPhotoNew owner;
    private int index;

    LbsGroupPhotoNew$24(LbsGroupPhotoNew lbsGroupPhotoNew, List list, int i) {
        this.owner = lbsGroupPhotoNew;
        this.photos = list;
        this.index = i;
    }

    @Override
    public void run() {
        this.owner.showAlbumPage(this.photos, this.index);
    }
}
