/*
 * Scrolls the gallery grid back to its first item; onResume posts it to the grid with a 300 ms
 * delay.
 */
package com.meltavex.concept.android.gallery;

class GalleryActivity$1 implements Runnable {
  private GalleryActivity activity;

  GalleryActivity$1(GalleryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.gridView.setSelection(0);
  }
}
