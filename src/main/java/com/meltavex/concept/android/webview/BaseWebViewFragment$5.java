/*
 * Object that configureWebView exposes to page JavaScript under the name "android". Each method
 * first checks isOwnPage and returns without effect for pages on other hosts.
 */
package com.meltavex.concept.android.webview;

import android.webkit.JavascriptInterface;
import android.content.Intent;

import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.VarComponent;

class BaseWebViewFragment$5 {
  BaseWebViewFragment$5(BaseWebViewFragment fragment) {
    this.fragment = fragment;
  }

  @ProguardKeep
  @JavascriptInterface
  public void showPublisher(int type, String action) {
    if (!fragment.isOwnPage()) {
      return;
    }
    // Type 0 opens the image publisher with the page's action string, type 1 passes the action to
    // shareContent, and any other type is ignored.
    switch (type) {
      case 0:
          InputPublisherActivity.startImagePublisher(VarComponent.getSecondaryActivity(), action, 0);
          break;
      case 1:
          VarComponent.getSecondaryActivity().shareContent(7, "", action);
          break;
      default:
          break;
    }

  }

  @ProguardKeep
  @JavascriptInterface
  public void showWelcomer() {
    if (!fragment.isOwnPage()) {
      return;
    }
    // The welcome screen is started through the fragment's startActivity2, with the secondary
    // activity as context.
    Intent intent = new Intent(VarComponent.getSecondaryActivity(), WelcomeActivity.class);
    fragment.startActivity2(intent);
  }

  private BaseWebViewFragment fragment;
}
