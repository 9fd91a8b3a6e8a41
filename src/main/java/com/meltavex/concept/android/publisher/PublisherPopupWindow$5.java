/*
 * Touch handler for the second menu item. On any touch event it swaps the second icon to its
 * pressed image through ThemeManager; showMenu restores the normal image. Returning false leaves
 * the event unconsumed, so the click listener still fires.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

class PublisherPopupWindow$5
  implements View.OnTouchListener
{
  private PublisherPopupWindow popupWindow;
  
  PublisherPopupWindow$5(PublisherPopupWindow window)
  {
    this.popupWindow = window;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    ThemeManager.getInstance().applyToView(this.popupWindow.secondIcon, "setImageDrawable", R.drawable.publisher_btn_photo_down, Drawable.class);
    return false;
  }
}
