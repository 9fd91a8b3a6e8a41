/*
 * Caches the views of one list row, which shows two albums side by side: index 0 is the left cell
 * and index 1 the right, matching the order of the id arrays in the adapter.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

/**
 * 一行两个
 */
class LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder {
    private LbsGroupAlbumClassicFragment$MyAdatper adapter;
    LinearLayout[] layouts;
    AutoAttachRecyclingImageView[] images;
    TextView[] titles;
    TextView[] counts;

    private LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder(LbsGroupAlbumClassicFragment$MyAdatper lbsGroupAlbumClassicFragment$MyAdatper) {
        layouts = new LinearLayout[2];
        images = new AutoAttachRecyclingImageView[2];
        titles = new TextView[2];
        counts = new TextView[2];
    }

    /**
     * Package-visible entry to the private constructor; the byte argument only selects this
     * overload.
     */
    LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder(LbsGroupAlbumClassicFragment$MyAdatper lbsGroupAlbumClassicFragment$MyAdatper,
            byte b) {
        this(lbsGroupAlbumClassicFragment$MyAdatper);
    }

}
