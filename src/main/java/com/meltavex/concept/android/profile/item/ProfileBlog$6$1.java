/*
 * Runnable that shows a short toast with kxxianqing_toast_cannot_comment over
 * VarComponent.getActivity(); ProfileBlog$6 posts it when the item's expire time is not 99.
 */
package com.meltavex.concept.android.profile.item;

import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$6$1 implements Runnable {
	private ProfileBlog$6 owner;

	ProfileBlog$6$1(ProfileBlog$6 param) {
		super();
	}

	public void run() {
		Toast.makeText(
				VarComponent.getActivity(),
				RenrenApplication
						.getApplication()
						.getResources()
						.getString(
								R.string.kxxianqing_toast_cannot_comment),
				Toast.LENGTH_SHORT).show();
	}
}
