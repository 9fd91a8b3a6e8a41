/*
 * Action stored under commentLabel in ProfileBlog.onPrepare. When the expire time is 99, it calls
 * the inherited forward with the blog's source and actor ids and the newsfeed_kaixin_title2 and
 * newsfeed_kaixin_title_detail2 strings; any other value posts ProfileBlog$6$1's toast.
 */
package com.meltavex.concept.android.profile.item;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;

final class ProfileBlog$6 implements View.OnClickListener {
	private ProfileBlog blog;

	ProfileBlog$6(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public void onClick(View v) {
		boolean isSelfShow = blog.item.getExpireTime() == 99L;

		if (!isSelfShow) {
			VarComponent.getActivity().runOnUiThread(new ProfileBlog$6$1(this));
		} else {
			blog.forward(
					VarComponent.getActivity(),
					1,
					blog.item.getSourceId(),
					blog.item.getActorId(),
					RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_kaixin_title2),
					RenrenApplication.getApplication().getResources()
							.getString(R.string.newsfeed_kaixin_title_detail2));
		}
	}
}
