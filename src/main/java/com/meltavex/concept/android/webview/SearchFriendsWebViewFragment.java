/*
 * Friend search page in a web view. Its address comes from global session state rather than from
 * the fragment's arguments, and its title from resources.
 */
package com.meltavex.concept.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;

public class SearchFriendsWebViewFragment extends BaseWebViewFragment {

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createContentView2(inflater, container, savedInstanceState);
	}

	/**
	 * super.readArguments is not called, so any arguments passed in are ignored. url is built from
	 * ServiceProvider's session key and device info and from Variables.clientAppId.
	 */
	@Override
	protected final void readArguments() {
		String clientInfo = ServiceProvider.getDeviceInfo();
		// The search page comes from the API server's host.
		url = ServiceProvider.apiBaseUrl + "/client/search?sid=" + ServiceProvider.sessionKey
				+ "&client_info=" + clientInfo + "&appid=" + Variables.clientAppId;
	}

	@Override
	public final String getTitleText() {
		// getActivity() must be non-null, so this is only valid while the fragment is attached.
		return this.getActivity().getString(R.string.search_friend_title);
	}
}
