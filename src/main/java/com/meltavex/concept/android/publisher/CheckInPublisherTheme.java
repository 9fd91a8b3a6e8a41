/*
 * Check-in theme that shows the sound button. Its click listener shows the at-friends picker and
 * then submits text through the fragment that applyTo stores, so applyTo must run first.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class CheckInPublisherTheme extends PublisherTheme {

	InputPublisherFragment fragment;
	private InputPublisherViews views;

	@Override
	public final void applyTo(InputPublisherFragment host) {
		this.views = host.getViews();
		this.fragment = host;
		views.soundButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showAtFriends();
				fragment.submitText();
			}
		};
	}
}
