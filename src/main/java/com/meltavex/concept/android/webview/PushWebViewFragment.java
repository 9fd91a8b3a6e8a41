/*
 * Web view fragment whose only change from BaseWebViewFragment is a fixed title; onPause, onCreate
 * and createContentView2 just call super and are final.
 */
package com.meltavex.concept.android.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PushWebViewFragment extends BaseWebViewFragment {
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.createContentView2(inflater, container, savedInstanceState);
	}

	@Override
	public final String getTitleText() {
		// A literal rather than a string resource, so the title is the same in every locale.
		return "运营推广";
	}

}
