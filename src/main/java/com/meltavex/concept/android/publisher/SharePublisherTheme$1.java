/*
 * Click listener for the share theme: unless the fragment's content type is 4, it first shows the
 * at-friends action, and it always submits the text.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class SharePublisherTheme$1 implements View.OnClickListener {
	private SharePublisherTheme theme;

	SharePublisherTheme$1(SharePublisherTheme theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View view) {
		if (this.theme.fragment.contentType != 4) {
			this.theme.fragment.showAtFriends();
		}

		this.theme.fragment.submitText();
	}
}
