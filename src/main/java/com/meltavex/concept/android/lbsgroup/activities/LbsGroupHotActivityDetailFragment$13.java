/*
 * Image-loader response for one member head, created by loadImage with the URL as its tag. On
 * failure it shows the default head drawable. On a non-null tagged bitmap it posts a $13$1
 * runnable through the fragment's cached activity, so the ImageView is updated on the UI thread; a
 * null bitmap leaves the view as it was.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class LbsGroupHotActivityDetailFragment$13 extends ImageLoader.TagResponse {

   /**
    * Package-visible so that the posted $13$1 runnable can reach the target view.
    */
   final ImageView imageView;
   private LbsGroupHotActivityDetailFragment fragment;

   LbsGroupHotActivityDetailFragment$13(LbsGroupHotActivityDetailFragment fragment, String tag, ImageView imageView) {
      super(tag);
      this.fragment = fragment;
      this.imageView = imageView;
   }

   @Override
   public final void onFailure() {
      this.imageView.setImageResource(R.drawable.default_head);
   }

   @Override
   protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
      if(bitmap != null){
        fragment.activity.runOnUiThread(new LbsGroupHotActivityDetailFragment$13$1(this, bitmap));
      }
   }

   private void showBitmap(Bitmap bitmap){
      if(bitmap != null){
            fragment.activity.runOnUiThread(new LbsGroupHotActivityDetailFragment$13$1(this, bitmap));
      }
   }
}
