/*
 * Web view screen for the skin store. It builds the store page URL from ServiceProvider's API base
 * URL and session key, and it takes its title from a string resource.
 */
package com.meltavex.concept.android.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

public class ThemeMarketWebViewFragment extends BaseWebViewFragment{
	private static final String TAG = "ThemeMarkerWebViewFragmnet";


	@Override
	public final void onPause() {
		super.onPause();
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return super.createContentView2(inflater, parent, savedInstanceState);
	}

	/**
	 * Fills the inherited url field from ServiceProvider's static values after calling
	 * getDeviceInfo.
	 */
	@Override
	protected final void readArguments() {
		ServiceProvider.getDeviceInfo();
		// The skin store page comes from the API server's host.
		url = String.format("%s/skin?sid=%s", ServiceProvider.apiBaseUrl, ServiceProvider.sessionKey);
		String message = "getData " + url;
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.theme_market_title);
	}
}
