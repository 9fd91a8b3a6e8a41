/*
 * Receives an avatar bitmap from the image loader and, if it still matches the view, posts a
 * SetBitmapTask through the application Handler to show it. The url given at construction is
 * compared with the ImageView's current tag, which the adapter sets before each request.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class AvatarImageResponse extends ImageLoader.TagResponse
{
  private ShiledFriendAdapter adapter;
  /**
   * Package-visible so SetBitmapTask can reach the view it must update.
   */
  final ImageView imageView;
  private String url;
  
  AvatarImageResponse(ShiledFriendAdapter adapter, String tag, String url, ImageView imageView)
  {
    super(tag);
    this.url = url;
    this.imageView = imageView;
  }
  
  private void applyBitmap(Bitmap bitmap, String tag)
  {
    if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
      RenrenApplication.getHandler().post(new SetBitmapTask(this, bitmap));
    }
  }
  
  /**
   * A failed load leaves whatever the view already shows.
   */
  @Override
  public final void onFailure() {}
  
  @Override
  protected final void onTaggedBitmap(Bitmap bitmap, Object tagObject)
  {
    String tag = (String)tagObject;
    // only apply when the view still shows the url this request was made for
    if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
      RenrenApplication.getHandler().post(new SetBitmapTask(this, bitmap));
    }
  }
}
