/*
 * Receives the result of an asynchronous URL image load for a chat bubble. A bitmap is applied
 * only when its tag equals both the URL captured at construction and the view's current tag, so a
 * view that has been rebound to another message ignores stale results. Matching results are posted
 * to the application handler through ChatItemFacade_Image$2$1. Failures do nothing, so the
 * placeholder stays.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_Image$2 extends ImageLoader.TagResponse
{
  private String tag4;
  final ImageView imageView;
  final ChatItemFacade_Image outer;

  ChatItemFacade_Image$2(ChatItemFacade_Image image, String tag, String expectedTag, ImageView imageView)
  {
    super(tag);
    this.outer = image;
    this.tag4 = expectedTag;
    this.imageView = imageView;
  }

  private void applyBitmap(Bitmap bitmap, String tag)
  {
    if ((tag.equals(this.tag4)) && (tag.equals(this.imageView.getTag())) && (bitmap != null))
      RenrenApplication.getHandler().post(new ChatItemFacade_Image$2$1(this, bitmap));
  }

  @Override
  public final void onFailure()
  {
  }

  @Override
  protected final void onTaggedBitmap(Bitmap bitmap, Object tagObject)
  {
    String str = (String)tagObject;
    if ((str.equals(this.tag4)) && (str.equals(this.imageView.getTag())) && (bitmap != null))
      RenrenApplication.getHandler().post(new ChatItemFacade_Image$2$1(this, bitmap));
  }
}
