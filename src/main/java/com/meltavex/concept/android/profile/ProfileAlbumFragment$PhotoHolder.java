/*
 * Caches a grid cell's container and image view; InnerGridAdapter stores it as the cell's tag.
 */
package com.meltavex.concept.android.profile;

import android.widget.LinearLayout;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

class ProfileAlbumFragment$PhotoHolder {
   LinearLayout container;
   AutoAttachRecyclingImageView imageView;
}
