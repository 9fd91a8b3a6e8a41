/*
 * Applies a finished image download on the thread it is posted to. It sets CENTER_CROP and then
 * the bitmap on the view held by the response.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FeedShareDialogImageApplyTask implements Runnable {
  private Bitmap bitmap;
  private FeedShareDialogImageResponse outer;

  FeedShareDialogImageApplyTask(FeedShareDialogImageResponse out, Bitmap bitmap) {
    this.outer = out;
    this.bitmap = bitmap;
  }

  public void run() {
    this.outer.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.outer.imageView.setImageBitmap(this.bitmap);
  }
}
