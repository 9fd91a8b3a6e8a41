/*
 * Selection callback shared by the adapter and the item-click listener; it forwards each new
 * selected count to updateSelectedCount, which refreshes the UI on the main thread.
 */
package com.meltavex.concept.android.gallery;

class GalleryActivity$LoadImageGalleryTask$1 implements GalleryActivity$SelectPictureCallback {
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$1(GalleryActivity$LoadImageGalleryTask task) {
    this.task = task;
  }

  @Override
  public final void onSelectCountChanged(int count) {
    this.task.activity.updateSelectedCount(count);
  }
}
