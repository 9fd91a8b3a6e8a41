/*
 * Runnable that shows a short toast with the newsfeed_kaixin_input_key_toast_null string over the
 * activity from VarComponent.getActivity(); ProfileBlog$1$1 posts it through runOnUiThread when
 * the password field is empty.
 */
package com.meltavex.concept.android.profile.item;

import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$1$1$1 implements Runnable {
	private ProfileBlog$1$1 owner;

	ProfileBlog$1$1$1(ProfileBlog$1$1 param) {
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
