/*
 * Listener that opens the activity's comment view whenever the mini publisher asks to go to the
 * comments.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class  RenrenPhotoActivity$41
implements MiniPublisherMode.onGotoCommentListener
{
	
	
	private RenrenPhotoActivity activity;
	
	RenrenPhotoActivity$41(
			final RenrenPhotoActivity    activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public final void onGotoComment() {
	
		activity.openComment();
	}
	

}
