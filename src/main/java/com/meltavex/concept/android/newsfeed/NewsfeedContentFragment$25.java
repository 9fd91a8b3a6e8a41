/*
 * Click handler that hides the fragment's sort popup and then switches the fragment to the tab
 * named by the url string captured at construction.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

class NewsfeedContentFragment$25 implements View.OnClickListener {
	private NewsfeedContentFragment fragment;
	private String url;
	NewsfeedContentFragment$25(final NewsfeedContentFragment fragment, final String url) {
		this.fragment = fragment;
		this.url = url;
	}
	@Override
	public void onClick(View v) {
		this.fragment.sortPopup.hide();
        fragment.switchTab(url, true);
	}
}
