/*
 * Completion callback that the done button gives to MultiImageManager. Success is posted to the
 * application handler for main-thread work; failure only dismisses the loading dialog, which
 * leaves the gallery open with its selection.
 */
package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.base.RenrenApplication;

class GalleryActivity$LoadImageGalleryTask$5$1 implements MultiImageManager.OnAllProcessOverCallback {
  final GalleryActivity$LoadImageGalleryTask$5 clickListener;

  GalleryActivity$LoadImageGalleryTask$5$1(GalleryActivity$LoadImageGalleryTask$5 param5) {
    this.clickListener = param5;
  }

  @Override
  public final void onSuccess()
  {
    RenrenApplication.getHandler().post(new GalleryActivity$LoadImageGalleryTask$5$1$1(this));
  }

  @Override
  public final void onFailure() {
    if (this.clickListener.task.activity.loadingDialog != null)
      this.clickListener.task.activity.loadingDialog.dismiss();
  }
}
