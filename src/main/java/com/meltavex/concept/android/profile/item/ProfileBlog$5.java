/*
 * Click listener for the repost layout. An item with expire time 99 is passed to the inherited
 * forward with the blog's source and actor ids and the newsfeed_kaixin_title strings; any other
 * value shows a toast.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$5 implements View.OnClickListener {
	private ProfileBlog blog;

	ProfileBlog$5(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		boolean isSelfShow = blog.item.getExpireTime() == 99L;

		if (!isSelfShow) {
			// onClick runs on the main thread, so runOnUiThread executes the toast at once rather
			// than queueing it.
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$5$1(this));
		} else {
			blog.forward(
					VarComponent.getActivity(),
					1,
					blog.item.getSourceId(),
					blog.item.getActorId(),
					RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_title),
					RenrenApplication.getApplication().getResources()
							.getString(R.string.newsfeed_kaixin_title_detail));
		}
	}
}
