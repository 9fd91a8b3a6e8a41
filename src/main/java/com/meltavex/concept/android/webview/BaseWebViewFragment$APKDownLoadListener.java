/*
 * DownloadListener set on the WebView; when the page starts a download it checks external storage
 * and, if storage isn't mounted, shows a centered long toast. Nothing else happens here.
 */
package com.meltavex.concept.android.webview;

import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.Toast;
import android.view.Gravity;

class BaseWebViewFragment$APKDownLoadListener implements DownloadListener
{
  private BaseWebViewFragment fragment;

  BaseWebViewFragment$APKDownLoadListener(BaseWebViewFragment hostFragment)
  {
    this.fragment = hostFragment;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as removed or
    // read-only, leads to the toast.
    if (!Environment.getExternalStorageState().equals("mounted"))
    {
      Toast toast = Toast.makeText(this.fragment.activity, "需要SD卡", Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }
}
