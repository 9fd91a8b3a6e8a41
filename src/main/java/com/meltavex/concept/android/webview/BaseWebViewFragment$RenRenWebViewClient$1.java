/*
 * Runnable that onPageFinished posts through runOnUiThread when a detail page's code is among the
 * installed packages; it runs the page script changeBtnState(2) in the fragment's WebView.
 */
package com.meltavex.concept.android.webview;

class BaseWebViewFragment$RenRenWebViewClient$1 implements Runnable {
	private BaseWebViewFragment$RenRenWebViewClient client;

	BaseWebViewFragment$RenRenWebViewClient$1(
			BaseWebViewFragment$RenRenWebViewClient renrenWebViewClient) {
		this.client = renrenWebViewClient;
	}

	@Override
	public void run() {
		client.fragment.webView
				.loadUrl("javascript:changeBtnState(2)"); // 通过js修改button状态
	}
}
