/*
 * Click listener for the status theme: it shows the at-friends action, then submits the status
 * text through the fragment that applyTo stored.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class StatusPublisherTheme$1 implements View.OnClickListener {
	private StatusPublisherTheme theme;

	StatusPublisherTheme$1(StatusPublisherTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		this.theme.fragment.showAtFriends();
		this.theme.fragment.submitStatusText();
	}
}
