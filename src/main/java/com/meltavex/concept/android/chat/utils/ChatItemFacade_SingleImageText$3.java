/*
 * Image-loader response for a news item's cover. The facade tags the image view with the cover
 * URL, then creates this response with that same URL as both its tag and its expected tag. A
 * delivered bitmap is posted for display only while the view still carries that tag, so a recycled
 * row now bound to another cover is left alone. onFailure does nothing, so the placeholder stays.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

final class ChatItemFacade_SingleImageText$3 extends ImageLoader.TagResponse {
   private ChatItemFacade_SingleImageText owner;
   private String expectedTag;
   final ImageView imageView;

   ChatItemFacade_SingleImageText$3(ChatItemFacade_SingleImageText owner, String tag, String expectedTag, ImageView imageView) {
      super(tag);
      this.expectedTag = expectedTag;
      this.imageView = imageView;
   }

   private void postIfMatch(Bitmap bitmap, String tag) {
      if(tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag()) && bitmap != null) {
         RenrenApplication.getHandler().post(new ChatItemFacade_SingleImageText$3$1(this, bitmap));
      }

   }

   @Override
   public final void onFailure() {
   }

   @Override
   protected final void onTaggedBitmap(Bitmap bitmap, Object tagObject) {
         // The tag object must be a non-null String, or the cast or the equals call throws.
         String tag = (String)tagObject;
         if(tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new ChatItemFacade_SingleImageText$3$1(this, bitmap));
         }
   }
}
