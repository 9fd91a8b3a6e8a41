/*
 * Runnable posted by the network-image response. It first resizes the image view to the bitmap's
 * proportions through callFitImageView, then sets the bitmap, so the view shows the image at its
 * final size.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

final class ChatItemFacade_SingleImageTextMessage$2$1 implements Runnable {
   private ChatItemFacade_SingleImageTextMessage$2 outer;
   private Bitmap bitmap;

   ChatItemFacade_SingleImageTextMessage$2$1(ChatItemFacade_SingleImageTextMessage$2 outer, Bitmap bitmap) {
      this.outer = outer;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      ChatItemFacade_SingleImageTextMessage.callFitImageView(this.outer.owner, this.bitmap, this.outer.imageView);
      this.outer.imageView.setImageBitmap(this.bitmap);
   }
}
