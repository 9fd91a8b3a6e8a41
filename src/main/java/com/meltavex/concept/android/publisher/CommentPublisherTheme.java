/*
 * Comment theme that removes the photo panel and, on click, submits text through the host fragment
 * that applyTo stores.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class CommentPublisherTheme extends PublisherTheme{

	InputPublisherFragment fragment;
	private InputPublisherViews views;
	
	@Override
	public final void applyTo(InputPublisherFragment host) {
		this.views = host.getViews();
		this.fragment = host;
		views.contentContainer.removeView(views.photoPanel);
		// Content type 4 hides the sound button, and in the click listener it also skips the
		// at-friends step.
		if (fragment.contentType == 4)
			views.soundButton.setVisibility(View.GONE);
		else
			views.soundButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragment.contentType!=4)
					fragment.showAtFriends();
				fragment.submitText();
			}
		};
	}

}
