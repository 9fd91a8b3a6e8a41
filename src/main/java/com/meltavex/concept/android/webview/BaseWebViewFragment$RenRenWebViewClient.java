/*
 * WebViewClient that tracks the page being loaded and steers navigation: it records pageUrl, keeps
 * the title in step, switches to the offline page on load errors, and handles tel, sms, wtai and
 * .apk links itself. For .apk links, prepareDownloadDir sets the fragment's downloadDir,
 * onPageStarted derives apkUrl and apkFileName, and onReceivedError later uses these with
 * downloadId to delete a partial file. Other accepted links are loaded into the same WebView under
 * a load timeout. State is shared through the fragment's package-private fields,
 * APKDownloadManager and AppWebViewFragment.downloadingUrls.
 */
package com.meltavex.concept.android.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.setting.APKDownloadFragment;
import com.meltavex.concept.android.setting.APKDownloadManager;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.util.List;

public class BaseWebViewFragment$RenRenWebViewClient extends WebViewClient {
	final BaseWebViewFragment fragment;

	public BaseWebViewFragment$RenRenWebViewClient(
			BaseWebViewFragment newsHubWebViewFragment) {
		this.fragment = newsHubWebViewFragment;
	}

	/**
	 * Returns true when external storage is mounted, after making sure the downloads folder under
	 * it exists. If storage is not mounted, it shows the error_loading toast and returns false,
	 * and callers then skip the download. The path is rebuilt from the current storage root on
	 * each call, so a changed root replaces a stale downloadDir.
	 */
	private boolean prepareDownloadDir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File externalDir = Environment.getExternalStorageDirectory();

			if (fragment.downloadDir == null
					|| !fragment.downloadDir.equals(externalDir.getPath()
							+ "/Renren/downloads")) {
				fragment.downloadDir = externalDir.getPath()
						+ "/Renren/downloads";
			}
			File destDir = new File(fragment.downloadDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			return true;
		} else {
			Methods.showToastOptional(fragment.activity.getResources()
					.getString(R.string.error_loading), false, true);
		}
		return false;
	}

	/**
	 * Always resends the form data without asking the user, by dispatching the resend message to
	 * its target.
	 */
	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// here to intercept a request to take some control over the form
		// resubmission
		// default is cancel the resend
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		StringBuilder sb = new StringBuilder("onPageFinished(), url:").append(
				url);

		super.onPageFinished(view, url);
		// 如果是详情页网址，则判断加载完成的apk

		if (url.contains("code") && url.contains("detail")) {

			StringBuilder logUrl = new StringBuilder("Theme and Emotion url:")
					.append(url);

			String[] regex = url.split("\\?");
			if (regex.length > 1) {
				String apkCode = "";

				/* 获取url里面的code，查询是否已经安装 */
				boolean isInstalled = false;
				try {
					// The code is the query after the first '?' with its first five characters
					// dropped, assuming it starts with code=; for .../detail?code=42 this gives
					// "42". A query shorter than five characters throws, and the catch leaves
					// isInstalled false.
					int startpos = "code=".length();
					int endpos = regex[1].length();
					apkCode = regex[1].substring(startpos, endpos);

					StringBuilder logApkCode = new StringBuilder(
							"Page APK Code: ");
					logApkCode.append(apkCode);

					// 获取code值后，查询关系绑定表中的apk，判断是否在本地已经安装，是则改变其按钮状态
					fragment.apkCodes = APKDownloadManager.getInstance()
							.getInstalledPackageCodes();
					// The whole list is scanned without stopping early; any match sets
					// isInstalled.
					for (String packageCode : (List<String>) fragment.apkCodes) {
						if (packageCode.equals(apkCode)) {
							isInstalled = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The button-state script is posted to the activity's UI thread rather than run
				// inline.
				if (isInstalled) {
					// UIThread执行
					fragment.getActivity().runOnUiThread(new BaseWebViewFragment$RenRenWebViewClient$1(this));
				}

			}
		}

		// The title is read from the finished page; an empty title leaves the current one in
		// place.
		String title = view.getTitle();
		if (!TextUtils.isEmpty(title)) {
			fragment.title = title;
			fragment.setTitle2(fragment.title);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
		StringBuilder sb = new StringBuilder("onPageStarted(), url:").append(
				url);
		// pageUrl is set on every start, .apk URLs included; the refresh button and isOwnPage read
		// it.
		fragment.pageUrl = url;
		/* 下载apk */
		if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
			// .apk URLs skip super.onPageStarted; if storage is not ready, nothing further happens
			// for them.
			if (prepareDownloadDir()) {
				fragment.apkUrl = url;
				/* 处理apkUrl 去除类似 .apk_1 的后缀名 */
				if (fragment.apkUrl.indexOf(".apk") >= 0) {
					/* 去除url中的问号 */
					if (fragment.apkUrl.contains("?")) {
						String[] apkFilterResult = fragment.apkUrl
								.split("\\?");
						fragment.apkUrl = apkFilterResult[0];
						sb = new StringBuilder(
								"onPageStarted  remove ? url=")
								.append(fragment.apkUrl);
					}

					String[] apkFilterResult = fragment.apkUrl.split("/");
					if (fragment.apkFileName != null
							|| !"".equals(fragment.apkFileName)) {
						fragment.apkFileName = "";
					}
					// The file name is the last path segment, for example app.apk_1.
					fragment.apkFileName = apkFilterResult[apkFilterResult.length - 1];

					/* 处理apkUrl 去除类似 .apk_1 的后缀名 */
					int pos = fragment.apkFileName.indexOf(".apk");
					// Cut right after ".apk": indexOf gives 3 for app.apk_1, and substring(0, 7)
					// gives app.apk.
					if (pos >= 0) {
						fragment.apkFileName = fragment.apkFileName.substring(0,
								pos + 4);
					}

				}
				String name = fragment.downloadDir + "/" + fragment.apkFileName;
				File file = new File(name);
				boolean exits = file.exists();
				if (AppWebViewFragment.downloadingUrls != null
						&& AppWebViewFragment.downloadingUrls.size() > 0
						&& AppWebViewFragment.downloadingUrls.contains(fragment.apkUrl)) {

				}
			}
		} else {
			super.onPageStarted(view, url, favicon);
		}

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		StringBuilder sb = new StringBuilder("onReceivedError(), url:").append(
				fragment.url);
		// Negative codes are the WebViewClient ERROR_ constants. When a download is recorded
		// (downloadId > 0) and a file name is set, the partial file is deleted, the
		// error_low_version toast is shown, the download is removed from the manager, and apkUrl
		// is dropped from the downloading set. Any other negative error shows the offline page
		// instead.
		if (errorCode < 0 && fragment.apkFileName != null
				&& fragment.downloadId > 0) {
			String name = fragment.downloadDir + "/" + fragment.apkFileName;
			File file = new File(name);
			if (file.exists()) {
				file.delete();
			}

			Methods.showToastOptional(fragment.activity.getResources()
					.getString(R.string.error_low_version), false, true);

			fragment.downloadManager.remove(fragment.downloadId);

			// 取消下载 同时将fragment.apkUrl从正在下载的集合downloadingUrls里面删除
			if (AppWebViewFragment.downloadingUrls != null
					&& AppWebViewFragment.downloadingUrls.size() > 0) {
				AppWebViewFragment.downloadingUrls
						.remove(fragment.apkUrl);
			}
		} else if (errorCode < 0) {
			fragment.loadOfflinePage();
		}

		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		StringBuilder sb = new StringBuilder("shouldOverrideUrlLoading(), url:")
				.append(url);

		// Every path returns true, so the WebView never navigates on its own: accepted links are
		// handled or loaded below, and empty URLs or other schemes are dropped.
		if (!TextUtils.isEmpty(url)) {
			String lowerCaseUrl = url.toLowerCase();
			// The scheme filter runs on a lower-cased copy of the URL.
			if (lowerCaseUrl.startsWith("http:") || lowerCaseUrl.startsWith("https:")
					|| lowerCaseUrl.startsWith("ftp:") || lowerCaseUrl.startsWith("file:")
					|| lowerCaseUrl.startsWith("tel:") || lowerCaseUrl.startsWith("sms:")
					|| lowerCaseUrl.startsWith("wtai://wp/mc")) {
				// Remembered for every accepted link, tel and sms included; the refresh button
				// reloads it when only the offline page is shown.
				fragment.overrideUrl = url;
				if (url.startsWith("tel:")) {
					Uri number;
					Intent dial;
					number = Uri.parse(url);
					dial = new Intent("android.intent.action.DIAL", number);
					fragment.startActivity2(dial);
				} else if (url.startsWith("sms:")) {
					// sms:12345 becomes smsto:12345 for ACTION_SENDTO with an empty body; any
					// exception from starting it shows the error_sms toast instead.
					String number = "smsto:" + url.substring(4, url.length());
					Uri uri = Uri.parse(number);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", "");
					try {
						fragment.startActivity2(it);

					} catch (Exception e) {
						Methods.showToastOptional(fragment.getResources2().getString(R.string.error_sms),
								false, true);
					}

				} else if (url.startsWith("wtai://wp/mc")) {
					String delimit = ";";
                    String[] number = url.split(delimit);
                    if (number.length == 2) {
                        String uriNumber = "tel://" + number[1];
                        Uri uri = Uri.parse(uriNumber);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        fragment.startActivity2(it);
                    }
				} else {
					if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
						// When storage is not ready, the link is consumed without loading;
						// prepareDownloadDir has already shown its toast.
						if (!prepareDownloadDir()) {
							return true;
						} else {
							if (!TextUtils.equals(fragment.apkUrl, url)
									&& url.equals(fragment.apkUrl)) {
								fragment.apkUrl = null;

							} else {
								// The clicked URL becomes apkUrl and is handed to
								// APKDownloadManager.startDownload.
								fragment.apkUrl = url;
								String logMessage = "Click APK link " + fragment.apkUrl;

								String url2 = url;
								int result = APKDownloadManager.getInstance()
										.startDownload(url2);
								// Result 3 shows one centered toast and stays on the page; any
								// other result opens APKDownloadFragment, and only result 0 also
								// shows a toast first.
								if (result == 3) {
									Toast t = Toast.makeText(fragment.activity,
											"已加入系统浏览器下载",
											Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
								} else {
									if (result == 0) {

										Toast t = Toast.makeText(fragment.activity,
												"已加入下载队列",
												Toast.LENGTH_LONG);
										t.setGravity(Gravity.CENTER, 0, 0);
										t.show();
									}
									fragment.getActivity().navigateTo(APKDownloadFragment.class, null, null);
								}
							}
						}

					} else {
						// Ordinary links load in this WebView with the bar shown and
						// stopLoadingTask due loadTimeoutSeconds later (30 × 1000 = 30000 ms by
						// default); onProgressChanged cancels it once progress reaches 80.
						view.loadUrl(url);
						fragment.progressBar.setVisibility(View.VISIBLE);
						fragment.handler.postAtTime(fragment.stopLoadingTask,
								SystemClock.uptimeMillis()
										+ fragment.loadTimeoutSeconds * 1000);
						// The title read now is whatever the WebView holds as the new load begins;
						// onReceivedTitle and onPageFinished update it later.
						String title = view.getTitle();
						if (!TextUtils.isEmpty(title)) {
							fragment.setTitle2(title);
						}

						fragment.setTitleText(view.getTitle());
					}

				}
			} else {
				StringBuilder eb = new StringBuilder(
						"don't support this url:").append(url);
			}
		}
		return true;
	}

}
