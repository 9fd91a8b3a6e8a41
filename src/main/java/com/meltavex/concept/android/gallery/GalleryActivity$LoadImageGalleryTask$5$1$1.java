/*
 * Main-thread step that runs after MultiImageManager reports success; it refreshes selectedPaths
 * from the ids and then completes the selection.
 */
package com.meltavex.concept.android.gallery;

class GalleryActivity$LoadImageGalleryTask$5$1$1
  implements Runnable
{
  private GalleryActivity$LoadImageGalleryTask$5$1 callback;

  GalleryActivity$LoadImageGalleryTask$5$1$1(GalleryActivity$LoadImageGalleryTask$5$1 param1)
  {
    this.callback = param1;
  }

  @Override
  public void run()
  {
    GalleryActivity activity = this.callback.clickListener.task.activity;
    // Each path is replaced, by index, with the one MultiImageManager now records for the same id,
    // so selectedPaths needs at least as many entries as selectedIds.
    for (int i = 0; i < activity.selectedIds.size(); i++)
    {
      int j = Integer.parseInt((String)activity.selectedIds.get(i));
      activity.selectedPaths.set(i, MultiImageManager.getImagePath(j));
    }
    // onSelectionDone runs only if the loading dialog exists; onPreExecute creates that dialog.
    if (activity.loadingDialog != null)
    {
      activity.loadingDialog.dismiss();
      activity.onSelectionDone();
    }
  }
}
