/*
 * Runnable that the cover-image response posts to the application handler; when it runs, it puts
 * the loaded bitmap into that response's image view.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;

final class ChatItemFacade_SingleImageText$3$1 implements Runnable {
   private ChatItemFacade_SingleImageText$3 outer;
   private Bitmap bitmap;

   ChatItemFacade_SingleImageText$3$1(ChatItemFacade_SingleImageText$3 outer, Bitmap bitmap) {
      this.outer = outer;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      this.outer.imageView.setImageBitmap(this.bitmap);
   }
}
