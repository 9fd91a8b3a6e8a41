/*
 * Click listener for the share-status theme: it always shows the at-friends action, then submits
 * the status text through the theme's fragment.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class ShareStatusTheme$1 implements View.OnClickListener {
	private ShareStatusTheme theme;

	ShareStatusTheme$1(ShareStatusTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		this.theme.fragment.showAtFriends();
		this.theme.fragment.submitStatusText();
	}
}
