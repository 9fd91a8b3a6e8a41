/*
 * Holds a timeline row's date, title and photo-grid views, so the row adapter looks them up once
 * and reuses them through the row's tag.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.widget.TextView;

class LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder {
    TextView dayView;
    TextView monthYearView;
    TextView titleView;
    LbsGroupAlbumTimeGridView gridView;

    private LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder(LbsGroupAlbumTimeFragment$MyAdapter adapter) {
    }

    LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder(LbsGroupAlbumTimeFragment$MyAdapter adapter, byte unused) {
        this(adapter);
    }

}
