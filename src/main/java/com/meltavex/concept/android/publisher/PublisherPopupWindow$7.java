/*
 * Listener attached to animation i of a chain. When that animation starts, it makes the next item
 * visible when entering or invisible when leaving, then starts animation i+1 on that item, so the
 * items animate one after another.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

class PublisherPopupWindow$7
  implements Animation.AnimationListener
{
  private PublisherPopupWindow popupWindow;
  private List animations;
  private boolean entering;
  private int index;
  private View targetView;
  
  PublisherPopupWindow$7(PublisherPopupWindow window, boolean enter, View view, List animationList, int position)
  {
    this.entering = enter;
    this.targetView = view;
    this.animations = animationList;
    this.index = position;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {}
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation)
  {
    if (this.entering) {
      this.targetView.setVisibility(View.VISIBLE);
    } else {
      this.targetView.setVisibility(View.INVISIBLE);
    }
    // With three items, index 0 starts animation 1 on the second item and index 1 starts animation
    // 2 on the third; the views come from itemViews[i+1] as passed in by bindAnimationListeners.
    this.targetView.startAnimation((Animation)this.animations.get(1 + this.index));
  }
}
