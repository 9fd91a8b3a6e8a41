/*
 * Sets up the shared publisher views for plain text messages and makes the send click submit text
 * only.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class MessagePublisherTheme extends PublisherTheme {
	
	private InputPublisherViews viewsHolder;
	InputPublisherFragment fragment;
	
	@Override
	public final View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.submitText();
			}		
		};
	}
	
	@Override
	public final void applyTo(InputPublisherFragment fragment) {
		// applyTo must run before any click, since onClick calls the fragment stored here.
		viewsHolder = fragment.getViews();
		this.fragment = fragment;
		
		viewsHolder.anonymousCheck.setVisibility(View.GONE);
		viewsHolder.anonymousCheck.setChecked(false);
		viewsHolder.contentContainer.removeView(viewsHolder.photoPanel);
	}
}
