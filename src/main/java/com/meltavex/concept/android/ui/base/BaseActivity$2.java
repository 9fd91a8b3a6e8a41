/*
 * Touch listener for a tooltip's content view. Any touch dismisses the given popup and is
 * consumed, so it goes no further.
 */
package com.meltavex.concept.android.ui.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

 class BaseActivity$2
  implements View.OnTouchListener
{
    private BaseActivity activity;
    private PopupWindow popupWindow;
    
    BaseActivity$2(BaseActivity activity, PopupWindow p)
    {
      this.popupWindow = p;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
      popupWindow.dismiss();
      return true;
    }
}
