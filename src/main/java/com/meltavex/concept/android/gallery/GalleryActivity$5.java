/*
 * Back-button listener created in createTitleView, which onKeyDown also triggers for the hardware
 * back key; it chooses how to leave the gallery.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;
import android.app.Activity;

class GalleryActivity$5
  implements View.OnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$5(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.isFromPublisher)
    {
      this.activity.isFromPublisher = false;
      this.activity.finish();
    }
    else if ((this.activity.pendingIds.size() <= 0) && (this.activity.selectedPaths.size() > 0))
    {
      // Reached when no preselected ids were passed in but the user has picked photos, so the user
      // is asked before the picks are discarded.
      this.activity.showDiscardDialog();
    }
    else
    {
      this.activity.setResult(Activity.RESULT_CANCELED);
      this.activity.finish();
    }
  }
}
