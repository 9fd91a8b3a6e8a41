/*
 * Caches the four views of one album row so getView looks them up once per inflated row.
 */
package com.meltavex.concept.android.profile;

import android.widget.TextView;

import com.meltavex.concept.android.profile.model.HeadGridView;

class ProfileAlbumFragment$OuterHolder {
   HeadGridView gridView;
   TextView dayView;
   TextView monthView;
   TextView titleView;
}
