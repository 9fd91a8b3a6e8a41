package com.meltavex.concept.android.gallery;

/**
 * Shows the empty view when nothing was loaded, otherwise the grid.
 */
class GalleryActivity$LoadImageGalleryTask$6
  implements Runnable
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$6(GalleryActivity$LoadImageGalleryTask paramLoadImageGalleryTask)
  {
    this.task = paramLoadImageGalleryTask;
  }

  @Override
  public final void run()
  {
    if (this.task.activity.loadedCount <= 0)
    {
      this.task.activity.gridView.setVisibility(8);
      this.task.activity.dateText.setVisibility(8);
      this.task.activity.emptyView.setVisibility(0);
    }
    else
    {
      this.task.activity.emptyView.setVisibility(8);
      this.task.activity.gridView.setVisibility(0);
    }
  }
}
