/*
 * Touch listener for the transparent night-mode overlay. It never consumes a touch, so the view's
 * default handling decides.
 */
package com.meltavex.concept.android.ui.base;

import android.view.MotionEvent;
import android.view.View;

 class BaseActivity$5
   implements View.OnTouchListener
 {
	 private BaseActivity activity;
	 
	 BaseActivity$5(BaseActivity activity){}
   public boolean onTouch(View v, MotionEvent event)
   {
     return false;
   }
 }
