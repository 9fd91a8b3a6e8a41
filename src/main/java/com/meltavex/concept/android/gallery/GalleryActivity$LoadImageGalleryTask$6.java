/*
 * Posted to the main thread at the end of loading; it shows the empty view when no images were
 * loaded and the grid otherwise.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;

class GalleryActivity$LoadImageGalleryTask$6
  implements Runnable
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$6(GalleryActivity$LoadImageGalleryTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    // The date label is hidden in the empty case; the other branch does not make it visible again.
    if (this.task.activity.loadedCount <= 0)
    {
      this.task.activity.gridView.setVisibility(View.GONE);
      this.task.activity.dateText.setVisibility(View.GONE);
      this.task.activity.emptyView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.task.activity.emptyView.setVisibility(View.GONE);
      this.task.activity.gridView.setVisibility(View.VISIBLE);
    }
  }
}
