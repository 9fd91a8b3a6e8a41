/*
 * Runnable posted by the local-image response. It sizes the view to the bitmap and shows it, then
 * scrolls the list to the bottom when the adapter's autoScroll flag is set.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

class ChatItemFacade_Image$4$1 implements Runnable
{
  private Bitmap bitmap;
  private ChatItemFacade_Image$4 owner;

  ChatItemFacade_Image$4$1(ChatItemFacade_Image$4 owner, Bitmap bitmap)
  {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    this.owner.outer.applyBitmapSize(this.bitmap, this.owner.imageView);
    this.owner.imageView.setImageBitmap(this.bitmap);
    if (this.owner.outer.adapter.autoScroll)
      this.owner.outer.adapter.scrollToBottom();
  }
}
