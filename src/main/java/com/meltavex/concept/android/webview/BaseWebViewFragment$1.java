/*
 * A Handler subclass with an empty handleMessage; the fragment posts and cancels its load-timeout
 * task on it.
 */
package com.meltavex.concept.android.webview;

import android.os.Handler;
import android.os.Message;

class BaseWebViewFragment$1 extends Handler {
  private BaseWebViewFragment fragment;

  BaseWebViewFragment$1(BaseWebViewFragment hostFragment) {}
  
  @Override
  public void handleMessage(Message msg) {}
}
