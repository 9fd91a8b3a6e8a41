/*
 * Receives the result of an asynchronous local-file image load. A bitmap is applied through
 * ChatItemFacade_Image$4$1, posted on the application handler, only when its tag matches both the
 * captured local path and the view's current tag. On failure it posts ChatItemFacade_Image$4$2,
 * which retries with fallbackTag, the big image URL, through showImage.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class ChatItemFacade_Image$4 extends ImageLoader.TagResponse
{
  final String tag5;
  final ImageView imageView;
  final String fallbackTag;
  final ChatItemFacade_Image outer;

  ChatItemFacade_Image$4(ChatItemFacade_Image image, String tag, String expectedTag, ImageView imageView, String fallbackTag)
  {
    super(tag);
    this.outer = image;
    this.tag5 = expectedTag;
    this.imageView = imageView;
    this.fallbackTag = fallbackTag;
  }

  private void applyBitmap(Bitmap bitmap, String tag)
  {
    if ((tag.equals(this.tag5)) && (tag.equals(this.imageView.getTag())) && (bitmap != null))
      RenrenApplication.getHandler().post(new ChatItemFacade_Image$4$1(this, bitmap));
  }

  @Override
  public final void onFailure()
  {
    // The retry is posted rather than run here, so it and its tag check run on the handler and not
    // inside the loader's callback.
    RenrenApplication.getHandler().post(new ChatItemFacade_Image$4$2(this));
  }

  @Override
  protected final void onTaggedBitmap(Bitmap bitmap, Object tagObject)
  {
    String str = (String)tagObject;
    if ((str.equals(this.tag5)) && (str.equals(this.imageView.getTag())) && (bitmap != null))
      RenrenApplication.getHandler().post(new ChatItemFacade_Image$4$1(this, bitmap));
  }
}
