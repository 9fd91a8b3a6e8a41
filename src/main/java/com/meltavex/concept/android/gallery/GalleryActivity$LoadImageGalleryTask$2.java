package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.ui.FLoatTextFrameLayout;

import android.text.format.DateFormat;

import com.meltavex.concept.android.ui.FLoatTextFrameLayout.OnSetTextListener;
import com.meltavex.concept.android.R;

/**
 * Shows the taken date of the item at the scroll position in the floating date label.
 */
class GalleryActivity$LoadImageGalleryTask$2
  implements FLoatTextFrameLayout.OnSetTextListener
{
  private GalleryActivity$LoadImageGalleryTask task;

  GalleryActivity$LoadImageGalleryTask$2(GalleryActivity$LoadImageGalleryTask paramLoadImageGalleryTask)
  {
    this.task = paramLoadImageGalleryTask;
  }

  @Override
  public final void onPositionChanged(int paramInt)
  {
    if (this.task.activity.galleryItems.size() > 0)
    {
      int i;
      // The position is clamped to the last item. Example: 50 items and position 57 shows item 49.
      if (this.task.activity.galleryItems.size() - 1 < paramInt)
        i = this.task.activity.galleryItems.size() - 1;
      else
        i = paramInt;
      long l = ((GalleryItem)this.task.activity.galleryItems.get(i)).getDateTaken();
      // Dates of 0 or less, including the -1 given to future dates, show the fallback text.
      if (l > 0L)
      {
        String str = DateFormat.format("yyyy/MM/dd", l).toString();
        this.task.activity.dateText.setText(str);
      }
      else
      {
        this.task.activity.dateText.setText(this.task.activity.getString(R.string.gallery_no_date_taken));
      }
    }
  }
}
