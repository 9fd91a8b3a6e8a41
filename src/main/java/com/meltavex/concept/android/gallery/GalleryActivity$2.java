package com.meltavex.concept.android.gallery;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.app.Activity;

/**
 * Receives the album choice from the list dialog. Index 0 or 1 is returned as
 * "lbsgroup_album_selection" with the selection.
 */
class GalleryActivity$2 extends Handler
{
  private GalleryActivity activity;

  GalleryActivity$2(GalleryActivity paramGalleryActivity)
  {
    this.activity = paramGalleryActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Any other index is ignored, and the screen stays open.
    if (paramMessage.what < 2)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("lbsgroup_album_selection", paramMessage.what);
      localIntent.putExtra("photo_id_list", this.activity.selectedIds);
      localIntent.putExtra("photo_list", this.activity.selectedPaths);
      localIntent.putExtra("upload_from", this.activity.uploadFrom);
      this.activity.setResult(Activity.RESULT_OK, localIntent);
      this.activity.finishActivity(false);
    }
  }
}
