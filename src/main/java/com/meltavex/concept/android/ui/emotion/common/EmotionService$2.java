/*
 * Touch listener for emotion grid pages that consumes only ACTION_MOVE events, so the grid never
 * handles drags while taps still reach it.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.view.MotionEvent;
import android.view.View;

class EmotionService$2 implements View.OnTouchListener {
  private EmotionService service;

  EmotionService$2(EmotionService service) {}

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return MotionEvent.ACTION_MOVE == event.getAction();
  }
}
