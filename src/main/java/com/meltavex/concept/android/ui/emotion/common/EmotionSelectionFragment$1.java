/*
 * A Handler tied to an EmotionSelectionFragment; a message with what == 0 refreshes the fragment's
 * list adapter, and every other code is ignored.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.os.Handler;
import android.os.Message;

class EmotionSelectionFragment$1 extends Handler {
  private EmotionSelectionFragment fragment;

  EmotionSelectionFragment$1(EmotionSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.fragment.adapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
    super.handleMessage(msg);
  }
}
