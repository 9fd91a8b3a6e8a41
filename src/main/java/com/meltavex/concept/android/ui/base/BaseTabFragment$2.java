/*
 * Animation listener that slideIn attaches. When the slide ends, it moves the selected state from
 * fromView to toView, removes the animation from the container, and anchors the container to the
 * right of its parent. The start and repeat callbacks do nothing.
 */
package com.meltavex.concept.android.ui.base;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class BaseTabFragment$2
  implements Animation.AnimationListener
{
  private View fromView;
  private View toView;
  private View container;

  BaseTabFragment$2(BaseTabFragment fragment, View fromView, View toView, View container)
  {
    this.fromView = fromView;
    this.toView = toView;
    this.container = container;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.fromView.setSelected(false);
    this.toView.setSelected(true);
    this.container.clearAnimation();
    // The container's layout params must be FrameLayout.LayoutParams, or this cast throws.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.container.getLayoutParams();
    // 5 is Gravity.RIGHT. It matches slideIn's positive x translation, so once the filled-after
    // animation is cleared, the container stays on the side it slid to.
    layoutParams.gravity = 5;
    this.container.setLayoutParams(layoutParams);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
