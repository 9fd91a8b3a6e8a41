/*
 * Sets up the shared views for photo posts, switches the fragment to manual location and starts
 * its imgProcessThread; the send click shows the @-friend list before submitting photo or text.
 */
package com.meltavex.concept.android.publisher;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.utils.Variables;

public class PhotoPublisherTheme extends PublisherTheme {
	
	private InputPublisherViews viewsHolder;
	InputPublisherFragment fragment;
	
	@Override
	public final View.OnClickListener getClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showAtFriends();
				fragment.submitPhotoOrText();
			}		
		};
	}
	
	@Override
	public final void applyTo(InputPublisherFragment fragment) {
		viewsHolder = fragment.getViews();
		this.fragment = fragment;
		
		viewsHolder.photoPanel.setVisibility(View.VISIBLE);
		fragment.useManualLocation();
		viewsHolder.soundButton.setVisibility(View.VISIBLE);
		// Same rule as PhotoShowList.updateTitle, except that the title is left unchanged when the
		// rule fails.
		if(!TextUtils.isEmpty(Variables.lastPushId)&& Variables.lastPushTime!=-1)
		{
			viewsHolder.albumTitle.setText(Variables.lastPushId);
		}
		
		fragment.imgProcessThread.start();
	}
}
