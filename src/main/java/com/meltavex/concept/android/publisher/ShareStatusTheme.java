/*
 * Sets up an InputPublisherFragment for sharing a status. applyTo keeps the fragment for the click
 * listener, removes the photo panel, and shows the sound button and the anonymous check.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class ShareStatusTheme extends PublisherTheme {

	InputPublisherFragment fragment;
	private InputPublisherViews views;

	@Override
	public final View.OnClickListener getClickListener() {

		return new ShareStatusTheme$1(this);
	}

	@Override
	public final void applyTo(InputPublisherFragment inpubFragment) {

		views = inpubFragment.getViews();
		fragment = inpubFragment;
		views.contentContainer.removeView(views.photoPanel);
		views.soundButton.setVisibility(View.VISIBLE);
		views.anonymousCheck.setVisibility(View.VISIBLE);
	}

}
