/*
 * Animation listener that slideOut attaches, the mirror of BaseTabFragment$2. When the slide ends,
 * selection goes back to fromView, the animation is cleared, and the container is anchored to the
 * left of its FrameLayout parent.
 */
package com.meltavex.concept.android.ui.base;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class BaseTabFragment$3
  implements Animation.AnimationListener
{
  private View fromView;
  private View toView;
  private View container;

  BaseTabFragment$3(BaseTabFragment fragment, View fromView, View toView, View container)
  {
    this.fromView = fromView;
    this.toView = toView;
    this.container = container;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.fromView.setSelected(true);
    this.toView.setSelected(false);
    this.container.clearAnimation();
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.container.getLayoutParams();
    // 3 is Gravity.LEFT. It matches slideOut's negative x translation, so the container keeps the
    // left position after clearAnimation removes the fill.
    layoutParams.gravity = 3;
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
