/*
 * Listener for the discard dialog's positive button, shown by showDiscardDialog. It abandons the
 * current selection and closes the gallery with RESULT_CANCELED.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;
import android.app.Activity;

class GalleryActivity$11
  implements View.OnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$11(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Only in multi-photo mode are the paths recorded for the selected ids looked up and passed to
    // cleanup; single-photo mode skips that step.
    if (!this.activity.isSinglePhoto)
    {
      for (int i = 0; i < this.activity.selectedIds.size(); i++)
      {
        // Ids are stored as decimal strings, so each one is parsed back to an int before the path
        // lookup.
        int imageId = Integer.valueOf((String)this.activity.selectedIds.get(i)).intValue();
        String path = MultiImageManager.getImagePath(imageId);
        // Paths that were passed in are never deleted; any other path recorded for a selected id
        // goes to deleteIfInCacheDir.
        if (!this.activity.originalPaths.contains(path))
          MultiImageManager.deleteIfInCacheDir(path);
      }
    }
    // The result is set before the lists are cleared and the activity finishes, so the caller
    // receives a cancel with no data.
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.selectedIds.clear();
    this.activity.selectedPaths.clear();
    this.activity.filterList.clear();
    this.activity.finish();
  }
}
