package com.meltavex.concept.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

/**
 * Row of dot images in a LinearLayout, where exactly one dot shows the active bitmap.
 */
public class EmotionPointer
{
  private LinearLayout container;
  private Context context;
  private ArrayList dots = new ArrayList();
  private Bitmap activeBitmap;
  private Bitmap inactiveBitmap;

  private EmotionPointer(Context paramContext, LinearLayout paramLinearLayout, int paramInt1, int paramInt2)
  {
    this(paramContext, paramLinearLayout, paramInt1, paramInt2, R.drawable.v_5_7_emotion_point, R.drawable.v_5_7_emotion_point_black);
  }

  /**
   * paramInt2 must be in 0..paramInt1-1, or dots.get throws; with zero dots it always throws.
   */
  private EmotionPointer(Context paramContext, LinearLayout paramLinearLayout, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.context = paramContext;
    this.container = paramLinearLayout;
    this.activeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.v_5_7_emotion_point_black);
    this.inactiveBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.v_5_7_emotion_point);
    for (int i = 0; i < paramInt1; i++)
    {
      ImageView localImageView = new ImageView(this.context);
      // The same padding is on both sides, so the gap between two neighbouring dots is twice this
      // value.
      int j = Methods.scaleByDisplayHeight(3);
      localImageView.setPadding(j, 0, j, 0);
      this.dots.add(localImageView);
      this.container.addView(localImageView);
    }
    ((ImageView)this.dots.get(paramInt2)).setImageBitmap(this.activeBitmap);
    deselectOthers(paramInt2);
  }

  private LinearLayout getContainer()
  {
    return this.container;
  }

  /**
   * The dot at paramInt is skipped and keeps whatever bitmap it already had.
   */
  private void deselectOthers(int paramInt)
  {
    for (int i = 0; i < this.dots.size(); i++)
      if (paramInt != i)
        ((ImageView)this.dots.get(i)).setImageBitmap(this.inactiveBitmap);
  }

  /**
   * paramInt must index a dot created in the constructor.
   */
  private void selectDot(int paramInt)
  {
    deselectOthers(paramInt);
    ((ImageView)this.dots.get(paramInt)).setImageBitmap(this.activeBitmap);
  }
}
