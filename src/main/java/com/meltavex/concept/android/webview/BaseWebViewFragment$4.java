/*
 * Click handler for the refresh button, which works as a stop button while a page loads; after
 * either action it redraws the navigation icons.
 */
package com.meltavex.concept.android.webview;

import android.view.View;

class BaseWebViewFragment$4 implements View.OnClickListener {
  BaseWebViewFragment$4(BaseWebViewFragment hostFragment) {
    this.fragment = hostFragment;
  }

  @Override
  public void onClick(View v) {
    if (this.fragment.webView != null) {

      // Progress from 1 to 99 means a load is under way, so it is stopped and progress reset to 0,
      // which makes the next tap reload.
      if ((this.fragment.progress <= 99) && (this.fragment.progress != 0)) {
        this.fragment.webView.stopLoading();
        this.fragment.progress = 0;
      } else {
        // With no page started yet, or only the bundled offline page shown, reload the last
        // accepted link, or the launch url when there is none.
        if ((this.fragment.pageUrl == null) || (this.fragment.pageUrl.equals("file:///android_asset/web/network.html"))) {
          if (this.fragment.overrideUrl != null) {
            this.fragment.webView.loadUrl(this.fragment.overrideUrl);
          } else {
            this.fragment.webView.loadUrl(this.fragment.url);
          }
        } else {
          this.fragment.webView.loadUrl(this.fragment.pageUrl);
        }
      }
      BaseWebViewFragment.refreshNavButtons(this.fragment);
    }
  }

  private BaseWebViewFragment fragment;
}
