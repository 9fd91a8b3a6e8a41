/*
 * Click listener for the quote container of a profile blog. It opens the mini publisher through
 * ProfileBlog's static helpers, or shows a toast when the expire time is 4 and the item is not
 * enabled.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

final class ProfileBlog$4 implements View.OnClickListener {
	private ProfileBlog blog;

	ProfileBlog$4(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		final boolean lock = blog.item.getExpireTime() == 4;
		final boolean isPersonal = blog.item.isEnabled();
		if (lock && !isPersonal) {
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$4$1(this));
		} else {
			// Legacy actor ids always get the mode whose third argument is false. For other ids,
			// that argument is true only when the item is not enabled.
			if (Methods.isLegacyUserId(blog.item.getActorId())) {
				MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                ProfileBlog.publishWithLegacyModeOf(blog, mode, false);
			} else {
				MiniPublisherMode mode = (isPersonal) ? new MiniPublisherMode(true, 100, false, true, null, false, -1, -1)
		                : new MiniPublisherMode(true, 100, true, true, null, false, -1, -1);
		        ProfileBlog.publishWithModeOf(blog, mode, false);
			}
		}
	}
}
