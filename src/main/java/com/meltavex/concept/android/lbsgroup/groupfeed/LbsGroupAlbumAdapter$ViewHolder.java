/*
 * Holds the title, grid and more button of one album row; createView stores it as the row's tag
 * and bindView reads it back instead of looking the views up again.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.widget.ImageButton;
import android.widget.TextView;

import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumTimeGridView;

class LbsGroupAlbumAdapter$ViewHolder {

    TextView title;
    LbsGroupAlbumTimeGridView gridView;
    ImageButton moreButton;

    private LbsGroupAlbumAdapter adapter;

    LbsGroupAlbumAdapter$ViewHolder(LbsGroupAlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
