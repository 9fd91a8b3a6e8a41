/*
 * Network callback for a blog delete request, created by ProfileBlog.deleteBlogOf and deleteBlog.
 * When Methods.checkResponse accepts the reply and its result is 1, it logs the delete, shows a
 * success toast and broadcasts the com.meltavex.concept.android.DELETE_PROFILE_BLOG intent. Any
 * other outcome does nothing here.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Intent;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class ProfileBlog$8 implements INetResponse {
	private ProfileBlog blog;

	ProfileBlog$8(ProfileBlog profilegift) {
		blog = profilegift;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// The assert runs only when assertions are enabled; without it, a non-object response
		// fails at the cast below.
		assert response instanceof JsonObject;
		JsonObject json = (JsonObject) response;
		if (Methods.checkResponse(request, json)) {
			// The result number is cast to int before the comparison.
			if ((int) json.getNum("result") == 1) {
				StatisticsManager.logDelete(1,
						String.valueOf(NewsfeedEvent.defaultPageSize),
						String.valueOf(blog.item.getTime()),
						String.valueOf(blog.item.getType()));
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_profile_delete_result_success), false);
				Intent intent = new Intent(
						"com.meltavex.concept.android.DELETE_PROFILE_BLOG");
				// The broadcast identifies the blog by item.getTime() under DELETE_PROFILE_BLOG_ID
				// and by getBucketId() under PID.
				intent.putExtra("DELETE_PROFILE_BLOG_ID",
						blog.item.getTime());
				intent.putExtra("PID",
						blog.item.getBucketId());
				VarComponent.getActivity().sendBroadcast(intent);
			}
		}

	}

}
