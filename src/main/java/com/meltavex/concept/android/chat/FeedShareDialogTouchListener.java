/*
 * Makes the loading overlay swallow input. onTouch returns true for every event, so touches never
 * reach views below it.
 */
package com.meltavex.concept.android.chat;

import android.view.MotionEvent;
import android.view.View;

class FeedShareDialogTouchListener implements View.OnTouchListener {
  private FeedShareDialog dialog;
  
  FeedShareDialogTouchListener(FeedShareDialog d) {
  }
  
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
