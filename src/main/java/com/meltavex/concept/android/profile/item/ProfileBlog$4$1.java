/*
 * Runnable that shows a short toast with newsfeed_kaixin_title_toast_user_blog over
 * VarComponent.getActivity(); ProfileBlog$4 posts it, instead of opening the publisher, when the
 * blog is locked and the item is not enabled.
 */
package com.meltavex.concept.android.profile.item;

import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$4$1 implements Runnable {
	private ProfileBlog$4 owner;

	ProfileBlog$4$1(ProfileBlog$4 param) {
		super();
	}

	public void run() {
		Toast.makeText(
				VarComponent.getActivity(),
				RenrenApplication
						.getApplication()
						.getResources()
						.getString(
								R.string.newsfeed_kaixin_title_toast_user_blog),
				Toast.LENGTH_SHORT).show();
	}

}
