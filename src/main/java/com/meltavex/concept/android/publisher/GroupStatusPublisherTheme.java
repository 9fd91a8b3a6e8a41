/*
 * Group-status theme that hides the sound button and anonymous option, removes the photo panel,
 * and shows the record hint and bottom bar. On click it shows at-friends and then submits photo
 * and text.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

public class GroupStatusPublisherTheme extends PublisherTheme {

	InputPublisherFragment fragment;
	private InputPublisherViews views;
	private int flags;
	private int mode;
	
	
	@Override
	public final void applyTo(InputPublisherFragment host) {
		
		this.views = host.getViews();
		this.fragment = host;
		views.soundButton.setVisibility(View.VISIBLE);
		views.soundButton.setVisibility(View.GONE);
		views.anonymousCheck.setVisibility(View.GONE);
		// Clearing the check keeps the hidden anonymous option from staying selected.
		views.anonymousCheck.setChecked(false);
			
		views.contentContainer.removeView(views.photoPanel);
		views.recordHint.setVisibility(View.VISIBLE);
		views.bottomBar.setVisibility(View.VISIBLE);

	}

	@Override
	public final View.OnClickListener getClickListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				fragment.showAtFriends();
				fragment.submitPhotoText();
			}
		};

	}

}
