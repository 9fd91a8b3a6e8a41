/*
 * WebChromeClient that copies load progress and page titles into the fragment. Each progress
 * update shows or hides the loading bar, cancels the load timeout once loading is far enough
 * along, stores progress, and redraws the back, forward and refresh icons with the same rules as
 * updateNavButtons.
 */
package com.meltavex.concept.android.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavex.concept.android.R;

public class BaseWebViewFragment$RenRenWebChromeClient extends WebChromeClient {
	private BaseWebViewFragment fragment;

	public BaseWebViewFragment$RenRenWebChromeClient(
			BaseWebViewFragment newsHubWebViewFragment) {
		this.fragment = newsHubWebViewFragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		super.onProgressChanged(view, newProgress);
		// From 80 on, the timeout task is cancelled so it can't hide the bar early, but the bar
		// stays until 100. Example: 85 keeps the bar, 100 hides it, and a later 40 shows it again.
		if (newProgress >= 80) {
			fragment.handler.removeCallbacks(fragment.stopLoadingTask);
			if ((fragment.progressBar != null) && newProgress >= 100)
				fragment.progressBar.setVisibility(View.GONE);
		} else {
			if (fragment.progressBar != null)
				fragment.progressBar.setVisibility(View.VISIBLE);
		}
		// Stored before the refresh icon below reads it, so the icon matches this update.
		fragment.progress = newProgress;

		// Hover drawables mark that history exists in that direction.
		if ((fragment.webView != null) && fragment.webView.canGoBack()) {
			fragment.backButton
					.setImageDrawable(fragment.getResources2().getDrawable(
							R.drawable.im_hover_left_back));
		} else {
			fragment.backButton.setImageDrawable(fragment.getResources2()
					.getDrawable(R.drawable.im_left_back));
		}
		if ((fragment.webView != null) && fragment.webView.canGoForward()) {
			fragment.forwardButton
					.setImageDrawable(fragment.getResources2().getDrawable(
							R.drawable.im_hover_right_back));
		} else {
			fragment.forwardButton.setImageDrawable(fragment.getResources2()
					.getDrawable(R.drawable.im_right_back));
		}
		if (fragment.webView != null) {
			// Values from 1 to 99 count as loading and show im_error_refresh; 0 and 100 show
			// im_open_refresh.
			if ((fragment.progress <= 99) && (fragment.progress != 0)) {
				fragment.refreshButton.setImageDrawable(fragment
						.getResources2().getDrawable(
								R.drawable.im_error_refresh));
			} else {
				fragment.refreshButton.setImageDrawable(fragment
						.getResources2().getDrawable(
								R.drawable.im_open_refresh));
			}
		}
		if (fragment.progressBar != null)
			fragment.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Empty titles are ignored, so a page without a title keeps the previous one.
		if (!TextUtils.isEmpty(title)) {
			fragment.title = title;
			fragment.setTitle2(fragment.title);
		}
	}
}
