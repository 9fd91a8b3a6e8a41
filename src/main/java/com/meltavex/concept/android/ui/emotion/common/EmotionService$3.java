/*
 * Touch listener for GIF grid pages that consumes only ACTION_MOVE events, so the grid never
 * handles drags while taps still reach it.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.view.MotionEvent;
import android.view.View;

class EmotionService$3 implements View.OnTouchListener {
  private EmotionService service;

  EmotionService$3(EmotionService service) {}

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return MotionEvent.ACTION_MOVE == event.getAction();
  }
}
