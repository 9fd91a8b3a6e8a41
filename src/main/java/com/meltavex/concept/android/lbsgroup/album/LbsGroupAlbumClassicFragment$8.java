/*
 * Applies one parsed page of albums to the fragment's list and adapter, then sets the footer from
 * the page's size.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;

import java.util.List;

class LbsGroupAlbumClassicFragment$8 implements Runnable {
    private LbsGroupAlbumClassicFragment fragment;
    private List albums;
    private int reloadType;

    LbsGroupAlbumClassicFragment$8(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment, List list, int reloadType) {
        fragment = lbsGroupAlbumClassicFragment;
        albums = list;
        this.reloadType = reloadType;
    }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            fragment.adapter = new LbsGroupAlbumClassicFragment$MyAdatper(fragment.activity);
        }
        Log.d("AlbumGroup", albums.size() + "");
        // Type 1 (refresh) replaces the list and type 2 (load more) appends; any other type leaves
        // albumList as it is but still rebinds the adapter.
        switch (reloadType) {
        case 1:
            fragment.albumList.clear();
            fragment.albumList.addAll(albums);
            break;
        case 2:
            fragment.albumList.addAll(albums);
            break;
        default:
            break;
        }
        fragment.adapter.setAlbums(fragment.albumList);
        // A page shorter than 10, the fragment's pageSize, counts as the last one: 7 albums hide
        // the footer, while 10 keep it shown for the next load.
        if (albums.size() < 10) {
            fragment.setLoadingState(false);
        } else {
            fragment.setLoadingState(true);
        }

    }

}
