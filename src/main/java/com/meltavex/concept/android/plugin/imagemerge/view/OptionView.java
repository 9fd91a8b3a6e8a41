/*
 * Marks itself selected or deselected and redraws; while selected it draws a white 18-pixel
 * rectangle stroke over its full bounds, then a 15-pixel stroke in the image_merge_onselected
 * color on top of it.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.meltavex.concept.android.plugin.imagemerge.R;
import com.meltavex.concept.android.plugin.imagemerge.utils.CommonUtil;

public class OptionView extends View {

  private static final String TAG = DisplayView.class.getName();
  private boolean selected = false;

  public OptionView(Context context) {
    super(context);
  }

  public final void select() {
    selected = true;
    invalidate();
  }

  public final void deselect() {
    selected = false;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (selected) {
      CommonUtil.logDebug(TAG, "onDraw selected");
      Paint paint = new Paint();
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(18);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), paint);
      // Both strokes are centred on the view's edges, so the white one reaches 9 pixels inward and
      // this one 7.5 pixels inward, leaving a 1.5-pixel white line inside the colored band.
      paint.setColor(this.getResources().getColor(R.color.image_merge_onselected));
      paint.setStrokeWidth(15);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), paint);
    }
  }
}
