/*
 * Load-timeout task posted on the fragment's handler; if it runs before progress reaches 80, it
 * hides the loading bar.
 */
package com.meltavex.concept.android.webview;

import android.view.View;

class BaseWebViewFragment$stoploading implements Runnable
{
  BaseWebViewFragment$stoploading(BaseWebViewFragment hostFragment)
  {
    this.fragment = hostFragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.progressBar != null)
      this.fragment.progressBar.setVisibility(View.GONE);
  }

  private BaseWebViewFragment fragment;
}
