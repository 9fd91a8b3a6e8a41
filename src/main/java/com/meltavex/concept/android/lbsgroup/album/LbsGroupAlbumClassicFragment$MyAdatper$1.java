/*
 * Click listener for one album cell: opens the album's photos through
 * LbsGroupPhotosNewFragment.start with the adapter's activity, the bound ClassicAlbumInfo and the
 * fragment's static room.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;

class LbsGroupAlbumClassicFragment$MyAdatper$1 implements View.OnClickListener {
    private LbsGroupAlbumClassicFragment$MyAdatper adapter;
    private ClassicAlbumInfo info;

    LbsGroupAlbumClassicFragment$MyAdatper$1(LbsGroupAlbumClassicFragment$MyAdatper lbsGroupAlbumClassicFragment$MyAdatper,
            ClassicAlbumInfo classicAlbumInfo) {
        adapter = lbsGroupAlbumClassicFragment$MyAdatper;
        info = classicAlbumInfo;
    }

    @Override
    public void onClick(View v) {
        // room is static, so it carries whichever Room the last fragment read in onViewCreated.
        LbsGroupPhotosNewFragment.start(adapter.context, info, LbsGroupAlbumClassicFragment.room);

    }

}
