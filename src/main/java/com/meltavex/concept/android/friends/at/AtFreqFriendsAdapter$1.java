/*
 * Image-loader callback for one avatar view. When a bitmap arrives for the expected URL, it posts
 * a runnable to the application handler that sets the bitmap on the view. Failures change nothing.
 */
package com.meltavex.concept.android.friends.at;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class AtFreqFriendsAdapter$1 extends ImageLoader.TagResponse {
	private AtFreqFriendsAdapter adapter;
	
	/**
	 * URL the request was made for; a delivered bitmap is used only if its tag equals this value.
	 */
	private String expectedTag;
	
	final ImageView view;
	
	AtFreqFriendsAdapter$1(AtFreqFriendsAdapter instance, String tag, String expectedTag, ImageView view) {
		super(tag);
		this.expectedTag = expectedTag;
		this.view = view;
	}
	
	private void postIfTagMatches(Bitmap bitmap, String tag) {
		if (tag.equals(this.expectedTag) && bitmap != null) {
			RenrenApplication.getHandler().post(new AtFreqFriendsAdapter$1$1(this, bitmap));
		}
	}
	
	@Override
	public final void onFailure() {
	}

	@Override
	protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
		// Null bitmaps and tags other than the expected URL are ignored. The tag must be a String,
		// or the cast throws ClassCastException.
		if ((((String) tag).equals(this.expectedTag)) && (bitmap != null)) {
			RenrenApplication.getHandler().post(new AtFreqFriendsAdapter$1$1(this, bitmap));
		}
	}
}
