/*
 * An ImageView that recycles the bitmap it showed before whenever setImageBitmap replaces it with
 * a different one.
 */
package com.meltavex.concept.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SafeImageView extends ImageView
{
  private Bitmap currentBitmap;

  public SafeImageView(Context context)
  {
    super(context);
  }

  public SafeImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SafeImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    super.setImageBitmap(bitmap);
    // Recycling happens only after the view has switched to the new bitmap, so a bitmap passed
    // here must not be shared or reused once replaced; exceptions from recycle are swallowed.
    if (this.currentBitmap != null && this.currentBitmap != bitmap)
    {
      try
      {
        this.currentBitmap.recycle();
        this.currentBitmap = null;
      }
      catch (Exception e)
      {
      }
    }
    this.currentBitmap = bitmap;
  }
}
