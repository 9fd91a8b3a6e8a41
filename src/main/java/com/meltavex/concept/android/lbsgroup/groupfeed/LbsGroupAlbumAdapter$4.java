/*
 * Click listener for a row's more button, which bindView sets in view modes 1 and 2; it opens the
 * item menu for that row's time-album id.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;

class LbsGroupAlbumAdapter$4 implements View.OnClickListener {

    private TimeAlbumInfo info;
    private LbsGroupAlbumAdapter adapter;

    LbsGroupAlbumAdapter$4(LbsGroupAlbumAdapter adapter, TimeAlbumInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.showItemMenu(info.albumId);
    }
}
