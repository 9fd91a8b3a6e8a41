/*
 * Runnable posted 300 ms after onActivityResult accepts a captured photo; it carries the intent
 * for UploadPhotoEffect.
 */
package com.meltavex.concept.android.gallery;

import android.content.Intent;

import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;

class GalleryActivity$9 implements Runnable {
  private GalleryActivity activity;
  private Intent intent;

  GalleryActivity$9(GalleryActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run()
  {
    // For requestCode 100 or -100 the gallery stays open and waits for the editor's result under
    // code 101, which onActivityResult relays to its own caller. Otherwise the editor starts and
    // the gallery finishes at once.
    if ((this.activity.requestCode == 100) || (this.activity.requestCode == -100))
    {
      this.activity.startActivityForResult(this.intent, 101);
    }
    else
    {
      this.activity.startActivity(this.intent);
      this.activity.finishActivity(false);
      AnimationManager.playActivityAnimation(this.activity, false, AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
    }
  }
}
