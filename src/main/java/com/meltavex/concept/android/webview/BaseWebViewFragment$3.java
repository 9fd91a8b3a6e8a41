/*
 * Click handler for the back button: when the WebView history has a back entry, it goes back and
 * then redraws the navigation icons through refreshNavButtons.
 */
package com.meltavex.concept.android.webview;

import android.view.View;

class BaseWebViewFragment$3 implements View.OnClickListener {
  BaseWebViewFragment$3(BaseWebViewFragment hostFragment) {
    this.fragment = hostFragment;
  }

  @Override
  public void onClick(View v) {
    if ((this.fragment.webView != null) && (this.fragment.webView.canGoBack()))
    {
      this.fragment.webView.goBack();
      BaseWebViewFragment.refreshNavButtons(this.fragment);
    }
  }

  private BaseWebViewFragment fragment;
}
