/*
 * Opens the photo viewer for one thumbnail of a row's grid, passing the album info together with
 * the cache key and crop type name from the same load options used to draw that thumbnail.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotoNew;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;

class LbsGroupAlbumAdapter$GridAdapter$1 implements View.OnClickListener {

	private LbsGroupAlbumAdapter$GridAdapter adapter;
    private AlbumInfo info;
    private LoadOptions options;

    LbsGroupAlbumAdapter$GridAdapter$1(LbsGroupAlbumAdapter$GridAdapter adapter, AlbumInfo album, LoadOptions op) {
        this.adapter = adapter;
        info = album;
        options = op;
    }

    @Override
    public void onClick(View v) {
        // Reaches the context through the grid adapter's reference to the outer list adapter.
        LbsGroupPhotoNew.showPhoto(adapter.adapter.context, info, options.cacheKey, options.cropType.name());
    }
}
