package com.meltavex.concept.android.webview;

import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;

class BaseWebViewFragment$APKDownLoadListener implements DownloadListener
{
  private BaseWebViewFragment fragment;

  BaseWebViewFragment$APKDownLoadListener(BaseWebViewFragment paramNewsHubWebViewFragment)
  {
    this.fragment = paramNewsHubWebViewFragment;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    if (!Environment.getExternalStorageState().equals("mounted"))
    {
      Toast toast = Toast.makeText(this.fragment.activity, "需要SD卡", 1);
      toast.setGravity(17, 0, 0);
      toast.show();
    }
  }
}
