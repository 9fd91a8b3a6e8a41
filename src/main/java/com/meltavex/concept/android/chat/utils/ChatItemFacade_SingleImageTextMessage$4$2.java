package com.meltavex.concept.android.chat.utils;

final class ChatItemFacade_SingleImageTextMessage$4$2 implements Runnable {
   private ChatItemFacade_SingleImageTextMessage$4 outer;

   ChatItemFacade_SingleImageTextMessage$4$2(ChatItemFacade_SingleImageTextMessage$4 outer) {
      this.outer = outer;
   }

   /**
    * Falls back to loading fullSizeUrl over the network, unless the view has since been rebound to
    * another image. loadImage retags the view and returns at once if the URL is empty.
    */
   @Override
   public void run() {
      if (!this.outer.expectedTag.equals(this.outer.imageView.getTag())) {
         return;
      }
      this.outer.owner.loadImage(this.outer.imageView, this.outer.fallbackUrl);
   }
}
