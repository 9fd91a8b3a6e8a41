/*
 * Positive-button handler of the delete confirmation dialog; it sends the delete request through
 * ProfileBlog.deleteBlogOf for the listener's blog.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

final class ProfileBlog$7$1 implements View.OnClickListener {
	private ProfileBlog$7 owner;

	ProfileBlog$7$1(ProfileBlog$7 deleteclicklistener) {
		super();
		owner = deleteclicklistener;
	}

	@Override
	public void onClick(View v) {
		ProfileBlog.deleteBlogOf(owner.blog);
	}
}
