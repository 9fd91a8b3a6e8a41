/*
 * Holds the three image views of one grid cell; the adapter stores it as the cell's tag.
 */
package com.meltavex.concept.android.gallery;

import android.widget.ImageView;

class GalleryActivity$ViewHolder
{
  ImageView thumbnail;
  ImageView checkIcon;
  ImageView badgeIcon;
  private GalleryActivity activity;

  GalleryActivity$ViewHolder(GalleryActivity activity)
  {
  }
}
