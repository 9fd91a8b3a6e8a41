/*
 * Sets up an InputPublisherFragment for posting a status. applyTo keeps the fragment for the click
 * listener, shows the photo panel and the sound button, and turns location off when sending is
 * blocked.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class StatusPublisherTheme extends PublisherTheme {

	InputPublisherFragment fragment;
	private InputPublisherViews views;
	private int startOffset;
	private int endOffset;

	public StatusPublisherTheme() {
	}

	@Override
	public final View.OnClickListener getClickListener() {

		return new StatusPublisherTheme$1(this);
	}

	@Override
	public final void applyTo(InputPublisherFragment inpubFragment) {

		views = inpubFragment.getViews();
		fragment = inpubFragment;
		views.photoPanel.setVisibility(View.VISIBLE);
		// Location is switched off only while the fragment reports sending as blocked; otherwise
		// it is left as it is.
		if (inpubFragment.isSendingBlocked()) {
			inpubFragment.turnOffLocation();
		}
		views.soundButton.setVisibility(View.VISIBLE);
	}

}
