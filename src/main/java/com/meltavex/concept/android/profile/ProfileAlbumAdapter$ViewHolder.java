/*
 * Caches the views of one two-column album row, index 0 for the left cell and 1 for the right, so
 * recycled rows skip view lookups.
 */
package com.meltavex.concept.android.profile;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class ProfileAlbumAdapter$ViewHolder {
    RelativeLayout[] itemLayouts = new RelativeLayout[2];
    RecyclingImageView[] images = new RecyclingImageView[2];
    TextView[] titleViews = new TextView[2];
    TextView[] subtitleViews = new TextView[2];
    private ProfileAlbumAdapter adapter;

    ProfileAlbumAdapter$ViewHolder(ProfileAlbumAdapter adapter) {
    }
}
