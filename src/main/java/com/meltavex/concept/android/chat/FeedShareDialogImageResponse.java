/*
 * Receives an async image result for one view. The bitmap is applied only if it is non-null and
 * both the result's tag and the view's current tag still equal the requested URL. This drops
 * results for views that were re-pointed at another image. Accepted bitmaps are posted to the
 * application handler for display.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;

class FeedShareDialogImageResponse extends ImageLoader.TagResponse {
  private String url;
  private FeedShareDialog dialog;
  final ImageView imageView;

  FeedShareDialogImageResponse(FeedShareDialog d, String tag, String url, ImageView imageView) {
    super(tag);
    this.url = url;
    this.imageView = imageView;
  }

  private void applyBitmap(Bitmap bitmap, String url) {
    // For example, if the view's tag was changed to another URL after this request was queued, the
    // second check fails and the bitmap is discarded.
    if (url.equals(this.url) && url.equals(this.imageView.getTag()) && (bitmap != null)) {
      RenrenApplication.getHandler().post(new FeedShareDialogImageApplyTask(this, bitmap));
    }
  }

  /**
   * A failed load leaves the view as it was.
   */
  public final void onFailure() {
  }

  protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
    String url = (String)tag;
    applyBitmap(bitmap, url);
  }
}
