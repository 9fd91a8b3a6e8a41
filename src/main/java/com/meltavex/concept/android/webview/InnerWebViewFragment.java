/*
 * Shows an outside link inside the app through the API server's transfer page. show packs the
 * original address and its transfer address into the arguments and navigates. readArguments keeps
 * the original, which the more-button menu uses to share, copy or open the link, and which
 * loadOfflinePage loads directly. configureWebView adds zoom and an app tag to the user agent.
 */
package com.meltavex.concept.android.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.net.URLEncoder;

public class InnerWebViewFragment extends BaseWebViewFragment implements
		AdapterView.OnItemClickListener {
	Dialog menuDialog2;
	private static int selectedAction;
	private static int actionCopy = 1;
	private static int actionShare = 2;

	/**
	 * Positions 0, 1 and 2 here match the cases in onItemClick. The strings are read once when the
	 * class loads, so a later language change does not update them.
	 */
	static String[] menuItems = new String[] {
			RenrenApplication.getApplication().getString(R.string.share),
			RenrenApplication.getApplication().getString(R.string.copy_url),
			RenrenApplication.getApplication().getString(R.string.open_by_system_browser) };
	private ImageView titleButton;
	private String originalUrl = null;

	/**
	 * 显示WebView，并设置相应的标题、URl地址
	 * @param context 显示的上下文
	 * @param url URL地址，显示的URL地址
	 * 
	 */
	public static void show(Context context, final String url) {
		String message = "InnerWebViewFragment.show(), url:" + url;
		Bundle b = new Bundle();
		b.putString(
				"titleMiddle",
				context.getString(R.string.internal_facebook_no_name));
		// The original address is stored as given. The url argument wraps it, escaped whole by
		// URLEncoder.encode so ':' becomes %3A, '/' %2F and '?' %3F, as one src value.
		b.putString("originalUrl", url);
		// The transfer page is on the API server's host.
		b.putString("url", ServiceProvider.apiBaseUrl + "/transfer/?src=" + URLEncoder.encode(url));
		// Inside a BaseActivity the fragment opens through navigateTo; any other context goes
		// through TerminalIAcitvity.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(InnerWebViewFragment.class, b, null);
		} else {
			TerminalIAcitvity.startFragment(context, InnerWebViewFragment.class, b);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setTitleRes(R.string.internal_facebook_no_name);
	}

	@Override
	public final View createRightView(Context context, ViewGroup container) {
		// Built once, so repeated calls return the same button with the same listener.
		if (titleButton == null) {
			titleButton = TitleBarUtils.createImageView(context,
					R.drawable.common_icon_more_nor);
			titleButton.setOnClickListener(new InnerWebViewFragment$1(this));
		}
		return titleButton;
	}

	@Override
	protected final void readArguments() {
		super.readArguments();
		Bundle b = this.arguments;
		if (b != null) {
			originalUrl = b.getString("originalUrl");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The original address is preferred; the loaded url, which may be the transfer address, is
		// used only when none was passed.
		String urlStr = TextUtils.isEmpty(originalUrl) ? this.url : originalUrl;
		switch (position) {
		case 0:// share url
			InputPublisherActivity.startImagePublisher(getActivity(), getActivity().getString(R.string.fb_send_url, urlStr), 0);
			break;
		case 1:// 复制URL地址
			ClipboardManager clipboard = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(urlStr);
			Methods.showToast(
					getActivity().getString(R.string.has_copied_to_clipboard),
					false);
			break;
		// Falls through into default, which only breaks.
		case 2:
			Methods.openInBrowser(urlStr, getActivity());
		default:
			break;
		}
	}

	/**
	 * 经中转地址打开的站外链接，直接加载原始地址
	 */
	@Override
	protected final void loadOfflinePage() {
		// Applies only when no override is set and a transfer page is loaded for an original
		// address that is not itself a transfer page. url is updated too, so a second call takes
		// the super branch.
		if (TextUtils.isEmpty(overrideUrl) && url.startsWith(ServiceProvider.apiBaseUrl + "/transfer/")
				&& !TextUtils.isEmpty(originalUrl)
				&& !originalUrl.startsWith(ServiceProvider.apiBaseUrl + "/transfer/")) {
			url = originalUrl;
			webView.loadUrl(originalUrl);
		} else {
			super.loadOfflinePage();
		}
	}

	@Override
	public final void configureWebView() {
		super.configureWebView();
		WebSettings set = webView.getSettings();
		set.setLightTouchEnabled(true);
		set.setBuiltInZoomControls(true);
		// setDisplayZoomControls exists from API 11; it hides the on-screen zoom buttons while
		// pinch zoom stays on.
		if (Methods.isSdkVersionAtLeast(11)) {
			set.setDisplayZoomControls(false);
		}
		// 修改useragent
		StringBuilder ua = new StringBuilder("ExampleAndroid2014");
		String userAgent = webView.getSettings().getUserAgentString();
		ua.append("/").append(Variables.versionName);
		if (!TextUtils.isEmpty(userAgent)) {
			ua.insert(0, userAgent + " ");
		}
		webView.getSettings().setUserAgentString(ua.toString());

	}
}
