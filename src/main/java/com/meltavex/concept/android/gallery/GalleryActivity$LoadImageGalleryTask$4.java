/*
 * Camera button listener set in onPreExecute; it calls takePicture with request code 102, and
 * onActivityResult handles that result as a capture.
 */
package com.meltavex.concept.android.gallery;

import android.view.View;

class GalleryActivity$LoadImageGalleryTask$4
  implements View.OnClickListener
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$4(GalleryActivity$LoadImageGalleryTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(View view)
  {
    this.task.activity.takePicture(102);
  }
}
