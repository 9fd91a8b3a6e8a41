package com.meltavex.concept.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Takes ownership of each bitmap it is given and recycles the previous one, so callers must not
 * draw a replaced bitmap again.
 */
public class SafeImageView extends ImageView
{
  private Bitmap currentBitmap;

  public SafeImageView(Context paramContext)
  {
    super(paramContext);
  }

  public SafeImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public SafeImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public void setImageBitmap(Bitmap paramBitmap)
  {
    // Set first, so the view stops showing the old bitmap before it is recycled.
    super.setImageBitmap(paramBitmap);
    if (this.currentBitmap != null && this.currentBitmap != paramBitmap)
    {
      try
      {
        this.currentBitmap.recycle();
        this.currentBitmap = null;
      }
      catch (Exception localException)
      {
      }
    }
    // Runs even when recycle throws, so the new bitmap is always the one tracked.
    this.currentBitmap = paramBitmap;
  }
}
