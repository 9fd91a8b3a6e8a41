/*
 * Shows an advertisement by loading the "adUrl" argument into the WebView of the lbs_ads_info
 * layout, with a fixed banner title taken from resources. On the back key it stops loading and
 * clears the web cache, then lets the base class handle the key.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

/**
 * 广告页
 */
public class LbsGroupAdvertisingFragment extends BaseFragment{

	private WebView webView;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout lbsAds =(FrameLayout)inflater.inflate(R.layout.lbs_ads_info, null);
		// arguments must be non-null and should hold "adUrl".
		String adUrl=this.arguments.getString("adUrl");
		webView=(WebView) lbsAds.findViewById(R.id.webview);
		webView.loadUrl(adUrl);
		return lbsAds;
	}
	
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&webView!=null){
			webView.stopLoading();
			// Passing true also removes the WebView's cached files on disk, not only the in-memory
			// cache.
			webView.clearCache(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final String getTitleText() {
		return getResources2().getString(R.string.home_headerbanner_title);
	}
}
