/*
 * Sets up an InputPublisherFragment for sharing. applyTo stores the fragment and its views for the
 * listener from getClickListener to use, so applyTo has to run before any click.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class SharePublisherTheme extends PublisherTheme {

	InputPublisherFragment fragment;
	private InputPublisherViews views;

	@Override
	public final View.OnClickListener getClickListener() {

		return new SharePublisherTheme$1(this);
	}

	@Override
	public final void applyTo(InputPublisherFragment inpubFragment) {

		views = inpubFragment.getViews();
		fragment = inpubFragment;

		if (inpubFragment.isSendingBlocked()) {
			inpubFragment.turnOffLocation();
		}

		// Content type 4 hides the sound button and any other type shows it, matching the
		// listener, which skips the at-friends step only for type 4.
		if (fragment.contentType == 4) {
			views.soundButton.setVisibility(View.GONE);
		} else {
			views.soundButton.setVisibility(View.VISIBLE);
		}

		// The photo panel is taken out of the container, not just hidden.
		views.contentContainer.removeView(views.photoPanel);
	}

}
