/*
 * Receiver that onCreate registers and onDestroy unregisters for media-scanner-finished and
 * media-eject broadcasts on file URIs. A finished scan redraws the grid once the adapter exists;
 * an eject while external storage is no longer mounted shows a toast.
 */
package com.meltavex.concept.android.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class GalleryActivity$MediaReceiver extends BroadcastReceiver
{
  private GalleryActivity activity;

  GalleryActivity$MediaReceiver(GalleryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("android.intent.action.MEDIA_SCANNER_FINISHED"))
    {
      if (activity.adapter != null)
        activity.adapter.notifyDataSetChanged();
    }
    else if (intent.getAction().equals("android.intent.action.MEDIA_EJECT")
        && !Environment.getExternalStorageState().equals("mounted"))
    {
      Methods.showToastId(R.string.gallery_sd_moved, true);
    }
  }
}
