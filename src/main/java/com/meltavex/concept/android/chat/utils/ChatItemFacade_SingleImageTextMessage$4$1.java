/*
 * Runnable posted when the local-file load succeeds. It fits the view to the bitmap, sets the
 * bitmap, and scrolls the list to the bottom when the adapter's autoScroll is on, just as the
 * immediate-hit path of loadImageWithFallback does.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

final class ChatItemFacade_SingleImageTextMessage$4$1 implements Runnable {
   private ChatItemFacade_SingleImageTextMessage$4 outer;
   private Bitmap bitmap;

   ChatItemFacade_SingleImageTextMessage$4$1(ChatItemFacade_SingleImageTextMessage$4 outer, Bitmap bitmap) {
      this.outer = outer;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      ChatItemFacade_SingleImageTextMessage.callFitImageView(this.outer.owner, this.bitmap, this.outer.imageView);
      this.outer.imageView.setImageBitmap(this.bitmap);
      if(this.outer.owner.adapter.autoScroll) {
         this.outer.owner.adapter.scrollToBottom();
      }

   }
}
