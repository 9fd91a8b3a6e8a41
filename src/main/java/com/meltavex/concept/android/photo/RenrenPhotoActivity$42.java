/*
 * Hides the comment bar while the mini publisher reports input in progress, and shows it again
 * once input stops.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class  RenrenPhotoActivity$42
implements MiniPublisherMode.OnInputStateChangeListener
{
	private RenrenPhotoActivity activity;
	
	RenrenPhotoActivity$42(RenrenPhotoActivity activity){
		this.activity = activity;
	}


	@Override
	public final void onInputStarted() {
	
		activity.commentBar.setVisibility(View.GONE);
	}

	@Override
	public final void onInputStopped() {
	
		activity.commentBar.setVisibility(View.VISIBLE);
	}
}
