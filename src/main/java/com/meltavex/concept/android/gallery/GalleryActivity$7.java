/*
 * Runnable that updateSelectedCount posts to the UI thread. For a given count it restyles the done
 * button and the counter, and it recomputes canSelectMore.
 */
package com.meltavex.concept.android.gallery;

import android.graphics.Color;
import com.meltavex.concept.android.R;
import android.view.View;

class GalleryActivity$7 implements Runnable {
  private GalleryActivity activity;
  private int count;

  GalleryActivity$7(GalleryActivity activity, int count) {
    this.activity = activity;
    this.count = count;
  }

  @Override
  public final void run() {
    // The done button is clickable and fully opaque only when at least one photo is selected; at
    // zero it becomes unclickable and drops to alpha 102 of 255.
    if (this.count > 0) {
      this.activity.doneButton.setClickable(true);
      this.activity.doneButton.setTextColor(Color.argb(255, 255, 255, 255));
      this.activity.doneButton.setBackgroundResource(R.drawable.v5_7_gallery_done_button_selector);
    } else {
      this.activity.doneButton.setClickable(false);
      this.activity.doneButton.setTextColor(Color.argb(102, 255, 255, 255));
      this.activity.doneButton.setBackgroundResource(R.drawable.v5_7_gallery_done_gray);
    }
    // Single-photo mode shows no counter and leaves canSelectMore unchanged.
    if (!this.activity.isSinglePhoto) {
      if (this.count > 0) {
        this.activity.selectedCountText.setText(this.count + "");
        this.activity.selectedCountText.setVisibility(View.VISIBLE);
        // With maxPhotoCount 9, a count of 8 still allows more picks; a count of 9 sets
        // canSelectMore to false, so further item clicks show the limit toast.
        if (this.count < GalleryActivity.maxPhotoCount)
          this.activity.canSelectMore = true;
        else
          this.activity.canSelectMore = false;
      } else {
        this.activity.selectedCountText.setVisibility(View.GONE);
        this.activity.canSelectMore = true;
      }
    }
  }
}
