/*
 * Runnable that shows a short toast with the newsfeed_kaixin_input_key_toast_null string over
 * VarComponent.getActivity(); ProfileBlog$2$1 posts it when the password dialog is confirmed with
 * no input.
 */
package com.meltavex.concept.android.profile.item;

import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$2$1$1 implements Runnable {
	private ProfileBlog$2$1 owner;

	ProfileBlog$2$1$1(ProfileBlog$2$1 param) {
		super();
	}

	public void run() {
		Toast.makeText(
				VarComponent.getActivity(),
				RenrenApplication
						.getApplication()
						.getResources()
						.getString(
								R.string.newsfeed_kaixin_input_key_toast_null),
				Toast.LENGTH_SHORT).show();
	}
}
