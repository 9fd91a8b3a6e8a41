/*
 * A RelativeLayout that, for as long as a touch gesture lasts, asks its parent and the ancestors
 * handled by WrapFragmentLayout not to intercept touch events, so swipes inside it stay with its
 * children; the request is lifted once the gesture ends or is cancelled.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.ui.base.WrapFragmentLayout;

public class EmotionLayout extends RelativeLayout {

  public EmotionLayout(Context context) {
    super(context);
  }

  public EmotionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public EmotionLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // getAction() is not masked, so pointer actions for extra fingers fall into the default branch
    // and keep interception blocked.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        WrapFragmentLayout.setDisallowInterceptForParent(getParent(), false);
        break;
      default:
        getParent().requestDisallowInterceptTouchEvent(true);
        WrapFragmentLayout.setDisallowInterceptForParent(getParent(), true);
        break;
    }
    return super.dispatchTouchEvent(ev);
  }
}
