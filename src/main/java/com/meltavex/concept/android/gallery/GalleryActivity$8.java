package com.meltavex.concept.android.gallery;

/**
 * Runs returnSelection after the capture handler's 500 ms delay.
 */
class GalleryActivity$8 implements Runnable {
  private GalleryActivity activity;

  GalleryActivity$8(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.returnSelection();
  }
}
