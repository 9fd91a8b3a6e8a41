/*
 * A LinearLayout whose constructor reads the platform divider attribute from the given style and
 * installs the result as the divider drawable. setDividerDrawable records the drawable and clears
 * the will-not-draw flag only when one is present, then requests a layout. Measuring and drawing
 * are passed straight to LinearLayout.
 */
package com.meltavex.concept.android.profile.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class IcsLinearLayout extends LinearLayout {
  
  public IcsLinearLayout(Context context, int defStyle) {
    super(context);
    final Resources res = getResources();
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 1.0f, res.getDisplayMetrics());

    // The attribute set is null, so only defStyle and the theme can supply android.R.attr.divider.
    // The TypedArray is recycled right after the single read.
    TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, 
        defStyle, 0);
    setDividerDrawable(a.getDrawable(DIVIDER_ATTR_INDEX));
    a.recycle();
  }
  
  /**
   * Attributes passed to obtainStyledAttributes. DIVIDER_ATTR_INDEX is the position of divider in
   * this array.
   */
  private static final int[] DIVIDER_ATTRS = new int[] {
    android.R.attr.divider,
  };
  private static final int DIVIDER_ATTR_INDEX = 0;
  private static final int SHOW_DIVIDER_BEGINNING = 1;
  private static final int SHOW_DIVIDER_MIDDLE = 1 << 1;
  private int showDividers;
  private Drawable dividerDrawable;
  private int dividerWidth;
  private int dividerHeight;
  
  @Override
  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
      int parentHeightMeasureSpec, int heightUsed) {
    indexOfChild(child);
    getOrientation();
    child.getLayoutParams();
    super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void setDividerDrawable(Drawable drawable) {
    // Passing the drawable that is already set returns early, so no extra layout pass is
    // requested.
    if (drawable == dividerDrawable) {
      return;
    }
    dividerDrawable = drawable;
    if (drawable != null) {
      drawable.getIntrinsicWidth();
      drawable.getIntrinsicHeight();
    }
    // A null drawable marks the view as not drawing itself, which lets the framework skip onDraw.
    // requestLayout makes the change take effect.
    setWillNotDraw(drawable == null);
    requestLayout();
  }

}
