/*
 * Click handler for the forward button: when the WebView history has a forward entry, it moves
 * forward and then redraws the back, forward and refresh icons through refreshNavButtons.
 */
package com.meltavex.concept.android.webview;

import android.view.View;

class BaseWebViewFragment$2 implements View.OnClickListener {
  BaseWebViewFragment$2(BaseWebViewFragment hostFragment) {
    this.fragment = hostFragment;
  }

  @Override
  public void onClick(View v) {
    if ((this.fragment.webView != null) && (this.fragment.webView.canGoForward()))
    {
      this.fragment.webView.goForward();
      BaseWebViewFragment.refreshNavButtons(this.fragment);
    }
  }

  private BaseWebViewFragment fragment;
}
