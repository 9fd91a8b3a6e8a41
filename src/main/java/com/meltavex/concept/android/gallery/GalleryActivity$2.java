/*
 * Handler that receives the album-choice index from the list dialog built in returnSelection. For
 * index 0 or 1 it returns the selection to the caller as RESULT_OK.
 */
package com.meltavex.concept.android.gallery;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.app.Activity;

class GalleryActivity$2 extends Handler
{
  private GalleryActivity activity;

  GalleryActivity$2(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Only the two menu positions produce a result; any other what value is ignored and the
    // activity stays open.
    if (msg.what < 2)
    {
      Intent intent = new Intent();
      // The chosen menu index is passed back unchanged as lbsgroup_album_selection.
      intent.putExtra("lbsgroup_album_selection", msg.what);
      intent.putExtra("photo_id_list", this.activity.selectedIds);
      intent.putExtra("photo_list", this.activity.selectedPaths);
      intent.putExtra("upload_from", this.activity.uploadFrom);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finishActivity(false);
    }
  }
}
