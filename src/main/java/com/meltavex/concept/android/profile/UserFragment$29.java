/*
 * Callback for the user's group list. When the response is valid and group_list has at least one
 * entry, it reads the name, description, image URL, join flag, id and type of the first entry and
 * posts UserFragment$29$1 to fill the header. A failed response or an empty list posts
 * UserFragment$29$2, which hides the header. A missing group_list returns and leaves the header as
 * it is.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 获取用户的群组信息并显示第一个群组
 * 
 */
class UserFragment$29  implements INetResponse {

    final UserFragment fragment;
    UserFragment$29(UserFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		JsonObject jsonObject = (JsonObject) response;
		if (Methods.checkResponse(request, jsonObject)) {
			JsonArray jsonArray = jsonObject.getJsonArray("group_list");
			// This early return skips the hide runnable, so the header keeps whatever state it
			// had.
			if (jsonArray == null) {
			    return;
			}		  
			// Only element 0 is read; copying the array just gives indexed access to it.
			JsonObject[] groupInfos = new JsonObject[jsonArray.size()];
			jsonArray.copyInto(groupInfos);
			if (jsonArray != null && jsonArray.size() > 0) {
				final String title = groupInfos[0].getString("group_name");
				final String description = groupInfos[0].getString("group_description");
				final String imageUrl = groupInfos[0].getString("group_img_url");
				// Numbers come from getNum. The join flag and the type are cast to int, while the
				// id stays long.
				final int joinedState = (int) groupInfos[0].getNum("has_already_joined");
				final long groupId = groupInfos[0].getNum("group_id");
				final int groupType = (int) groupInfos[0].getNum("group_type");
				fragment.runOnUiThread2(new UserFragment$29$1(this, title, description, imageUrl,joinedState, 
								 groupId, groupType));
				// Returning here means the hide runnable below runs only on failure or on an empty
				// list.
				return;
			}
		}
		fragment.runOnUiThread2(new UserFragment$29$2(this));
	}
}
