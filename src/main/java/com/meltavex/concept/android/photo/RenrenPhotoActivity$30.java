/*
 * Shows the comment count label with the count followed by two string resources. A count of zero
 * leaves the label as it was.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;
import android.view.View;

class RenrenPhotoActivity$30 implements Runnable {
   private RenrenPhotoActivity activity;
   private int commentCount;

   RenrenPhotoActivity$30(RenrenPhotoActivity activity, int commentCount) {
      this.activity = activity;
      this.commentCount = commentCount;
   }

   @Override
   public void run() {
      if (this.commentCount != 0) {
         // For example, a count of 3 becomes "3" with both resource strings appended in order.
         this.activity.commentCountView.setText(this.commentCount + RenrenApplication.instance.getResources().getString(R.string.BlogContentFragment_java_6) + RenrenApplication.instance.getResources().getString(R.string.BlogContentFragment_java_5));
         this.activity.commentCountView.setVisibility(View.VISIBLE);
      }

   }
}
