package com.meltavex.concept.android.webview;

class BaseWebViewFragment$stoploading implements Runnable
{
  BaseWebViewFragment$stoploading(BaseWebViewFragment paramNewsHubWebViewFragment)
  {
    this.fragment = paramNewsHubWebViewFragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.progressBar != null)
      this.fragment.progressBar.setVisibility(8);
  }

  private BaseWebViewFragment fragment;
}
