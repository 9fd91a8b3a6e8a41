/*
 * Click listener for the last "more" tile of a full grid; it opens the photo list screen for the
 * whole time album in the current room.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment;

class LbsGroupAlbumAdapter$GridAdapter$3 implements View.OnClickListener {

    private LbsGroupAlbumAdapter$GridAdapter adapter;

    LbsGroupAlbumAdapter$GridAdapter$3(LbsGroupAlbumAdapter$GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        LbsGroupPhotosNewFragment.start(adapter.adapter.context, adapter.timeAlbum, adapter.adapter.room);
    }
}
