/*
 * Draws a row of indicator dots inside a given LinearLayout and marks one of them as selected. The
 * constructor decodes one active and one inactive bitmap and appends one horizontally padded
 * ImageView per dot to both the dots list and the container. It then shows the chosen dot with the
 * active bitmap and the rest with the inactive one. selectDot later moves the selection, and every
 * dot shares the same two bitmap instances.
 */
package com.meltavex.concept.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class EmotionPointer
{
  private LinearLayout container;
  private Context context;
  /**
   * Holds the dot ImageViews in the order they were appended to the container, so a dot's list
   * index is its selection index.
   */
  private ArrayList dots = new ArrayList();
  private Bitmap activeBitmap;
  private Bitmap inactiveBitmap;

  private EmotionPointer(Context paramContext, LinearLayout dotContainer, int dotCount, int selectedIndex)
  {
    this(paramContext, dotContainer, dotCount, selectedIndex, R.drawable.v_5_7_emotion_point, R.drawable.v_5_7_emotion_point_black);
  }

  /**
   * selectedIndex must be in 0..dotCount-1, or dots.get throws; with zero dots it always throws.
   */
  private EmotionPointer(Context paramContext, LinearLayout dotContainer, int dotCount, int selectedIndex, int inactiveDrawableId, int activeDrawableId)
  {
    this.context = paramContext;
    this.container = dotContainer;
    this.activeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.v_5_7_emotion_point_black);
    this.inactiveBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.v_5_7_emotion_point);
    for (int i = 0; i < dotCount; i++)
    {
      ImageView dot = new ImageView(this.context);
      int padding = Methods.scaleByDisplayHeight(3);
      dot.setPadding(padding, 0, padding, 0);
      this.dots.add(dot);
      this.container.addView(dot);
    }
    ((ImageView)this.dots.get(selectedIndex)).setImageBitmap(this.activeBitmap);
    deselectOthers(selectedIndex);
  }

  private LinearLayout getContainer()
  {
    return this.container;
  }

  /**
   * The dot at selectedIndex is skipped and keeps whatever bitmap it already had.
   */
  private void deselectOthers(int selectedIndex)
  {
    for (int i = 0; i < this.dots.size(); i++)
      if (selectedIndex != i)
        ((ImageView)this.dots.get(i)).setImageBitmap(this.inactiveBitmap);
  }

  /**
   * dotIndex must index a dot created in the constructor.
   */
  private void selectDot(int dotIndex)
  {
    // For example, with three dots selectDot(2) sets dots 0 and 1 to the inactive bitmap, then dot
    // 2 to the active one.
    deselectOthers(dotIndex);
    ((ImageView)this.dots.get(dotIndex)).setImageBitmap(this.activeBitmap);
  }
}
