/*
 * Listener that the float text layout calls when the grid position changes; it shows the capture
 * date of the item at that position in dateText.
 */
package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.ui.FLoatTextFrameLayout;

import android.text.format.DateFormat;

import com.meltavex.concept.android.ui.FLoatTextFrameLayout.OnSetTextListener;
import com.meltavex.concept.android.R;

class GalleryActivity$LoadImageGalleryTask$2
  implements FLoatTextFrameLayout.OnSetTextListener
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$2(GalleryActivity$LoadImageGalleryTask task)
  {
    this.task = task;
  }

  @Override
  public final void onPositionChanged(int position)
  {
    if (this.task.activity.galleryItems.size() > 0)
    {
      int i;
      // Positions past the end are clamped to the last item; for example, with 10 items a reported
      // position of 12 shows the date of item 9.
      if (this.task.activity.galleryItems.size() - 1 < position)
        i = this.task.activity.galleryItems.size() - 1;
      else
        i = position;
      long dateTaken = ((GalleryItem)this.task.activity.galleryItems.get(i)).getDateTaken();
      // Dates of zero or less, including the -1 the loader sets for timestamps in the future, show
      // the no-date string.
      if (dateTaken > 0L)
      {
        String date = DateFormat.format("yyyy/MM/dd", dateTaken).toString();
        this.task.activity.dateText.setText(date);
      }
      else
      {
        this.task.activity.dateText.setText(this.task.activity.getString(R.string.gallery_no_date_taken));
      }
    }
  }
}
