/*
 * Response for the local-file load that loadImageWithFallback starts. Its tag and expected tag are
 * both the file path, which was also set as the view's tag; fallbackUrl is the full-size URL. A
 * delivered bitmap is posted as a $4$1 runnable only if its tag matches both the expected tag and
 * the view's current tag. On failure it posts $4$2, which retries through loadImage with
 * fallbackUrl. The fields are package-visible so both runnables can read them.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

final class ChatItemFacade_SingleImageTextMessage$4 extends ImageLoader.TagResponse {
   final ChatItemFacade_SingleImageTextMessage owner;
   final String expectedTag;
   final ImageView imageView;
   final String fallbackUrl;

   ChatItemFacade_SingleImageTextMessage$4(ChatItemFacade_SingleImageTextMessage owner, String tag, String expectedTag, ImageView imageView, String fallbackUrl) {
      super(tag);
      this.owner = owner;
      this.expectedTag = expectedTag;
      this.imageView = imageView;
      this.fallbackUrl = fallbackUrl;
   }

   private void postIfMatch(Bitmap bitmap, String tag) {
      if(tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag()) && bitmap != null) {
         RenrenApplication.getHandler().post(new ChatItemFacade_SingleImageTextMessage$4$1(this, bitmap));
      }

   }

   @Override
   public final void onFailure() {
      RenrenApplication.getHandler().post(new ChatItemFacade_SingleImageTextMessage$4$2(this));
   }

   @Override
   protected final void onTaggedBitmap(Bitmap bitmap, Object tagObject) {
         String tag = (String)tagObject;
         if(tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new ChatItemFacade_SingleImageTextMessage$4$1(this, bitmap));
         }
   }
}
