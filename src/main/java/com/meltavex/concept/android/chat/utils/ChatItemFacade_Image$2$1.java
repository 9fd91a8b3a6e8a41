/*
 * Runnable that the URL image response posts to the application handler. It first sizes the view
 * to the downloaded bitmap and then shows the bitmap.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_Image$2$1 implements Runnable
{
  private Bitmap bitmap;
  private ChatItemFacade_Image$2 owner;

  ChatItemFacade_Image$2$1(ChatItemFacade_Image$2 owner, Bitmap bitmap)
  {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    this.owner.outer.applyBitmapSize(this.bitmap, this.owner.imageView);
    this.owner.imageView.setImageBitmap(this.bitmap);
  }
}
