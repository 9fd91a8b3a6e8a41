/*
 * Listener for the discard dialog's negative button; its click handler takes no action, so the
 * selection and the activity stay as they are.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;

class GalleryActivity$10
  implements View.OnClickListener
{
  private GalleryActivity activity;

  GalleryActivity$10(GalleryActivity activity)
  {
  }

  @Override
  public void onClick(View view)
  {
  }
}
