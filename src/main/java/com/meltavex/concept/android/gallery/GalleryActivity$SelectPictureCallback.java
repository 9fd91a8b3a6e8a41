/*
 * Receives the number of selected paths after each selection change.
 */
package com.meltavex.concept.android.gallery;

public interface GalleryActivity$SelectPictureCallback
{
  void onSelectCountChanged(int count);
}
