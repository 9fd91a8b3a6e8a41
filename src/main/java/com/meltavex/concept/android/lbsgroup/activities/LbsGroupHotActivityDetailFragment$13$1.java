/*
 * Runnable that the image response posts to the UI thread; it puts a downloaded bitmap into the
 * response's ImageView, so the view is only touched on the UI thread.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.graphics.Bitmap;

class LbsGroupHotActivityDetailFragment$13$1 implements Runnable {

   private Bitmap bitmap;
   private LbsGroupHotActivityDetailFragment$13 holder;

   LbsGroupHotActivityDetailFragment$13$1(LbsGroupHotActivityDetailFragment$13 holder,Bitmap bitmap) {
      this.holder = holder;
      this.bitmap = bitmap;
   }

   @Override
   public void run(){
                                String msg = "getBitmap Success " + bitmap;
                                holder.imageView.setImageBitmap(bitmap);

   }
}
