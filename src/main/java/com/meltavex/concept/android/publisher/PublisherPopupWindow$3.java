/*
 * Click on the third menu item. When external storage is mounted it opens GalleryActivity for a
 * result, passing the request code as an extra as well, and plays the publisher show animation;
 * otherwise it shows a toast. The tab host is deselected in both cases.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.GalleryActivity;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.utils.Methods;

class PublisherPopupWindow$3
  implements View.OnClickListener
{
  private PublisherPopupWindow popupWindow;
  private NewDesktopTabHost tabHost;
  
  PublisherPopupWindow$3(PublisherPopupWindow window, NewDesktopTabHost host)
  {
    this.popupWindow = window;
    this.tabHost = host;
  }
  
  @Override
  public void onClick(View view)
  {
    // Environment.MEDIA_MOUNTED is the string "mounted", so this branch runs only when shared
    // storage is mounted with read and write access.
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      Intent intent = new Intent(this.popupWindow.getContext(), GalleryActivity.class);
      intent.putExtra("request_code", 101010);
      ((Activity)this.popupWindow.getContext()).startActivityForResult(intent, 101010);
      AnimationManager.playActivityAnimation(this.popupWindow.desktopActivity, true, AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
    }
    else
    {
      Methods.showResToast(R.string.publisher_photo_dialog_text);
    }
    if (this.tabHost != null) {
      this.tabHost.deselectPublisher();
    }
  }
}
