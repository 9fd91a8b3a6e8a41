/*
 * Handles the group member response. For a JsonObject with no error, it turns each object in
 * member_list into FreshmanMembersData through fromJson and records the admin's user_id on
 * groupInfo. It then posts the list to GroupTabFacade_Member$1. A network error shows a toast and
 * other errors post an empty list. Responses that are not a JsonObject are ignored without
 * touching firstLoad.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.util.Pair;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

class GroupTabFacade_Member$2 implements INetResponse{
	private GroupTabFacade_Member facade;
	GroupTabFacade_Member$2(GroupTabFacade_Member facade){
		super();
		this.facade = facade;
	}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			Pair<BaseNearbyUserFragment.NoErrorResult, JsonObject> result = BaseNearbyUserFragment
					.parseResult(response);
			facade.firstLoad = false;
			final List data = new ArrayList();
			if (result.first == BaseNearbyUserFragment.NoErrorResult.NOERROR) {

				// The list is read from the parsed result object, result.second, not from the raw
				// response.
				JsonArray array = result.second
						.getJsonArray("member_list");

				for (int i = 0; i < array.size(); ++i) {
					JsonValue val = array.get(i);
					// Entries that are not objects are skipped.
					if (val instanceof JsonObject) {
						FreshmanMembersData memberData = new FreshmanMembersData();
						data.add(memberData.fromJson((JsonObject) array.get(i)));

						// remember the group admin
						if (((JsonObject) val).getLong("is_group_admin") == 1) {
							// If several entries carry the flag, the last one wins; the feed
							// handler later reads adminUserId when preparing items.
							facade.fragment.groupInfo.adminUserId = ((JsonObject) val)
									.getLong("user_id");
						}
					}

				}
			} else if (result.first == BaseNearbyUserFragment.NoErrorResult.NETWORKERROR) {
				Methods.showToastId(R.string.network_exception, false);
			}
			// The loading state is cleared before posting, and cleared again by the runnable when
			// the tab is current.
			facade.fragment.setLoadingState(false);
			RenrenApplication.getHandler().post(new GroupTabFacade_Member$1(facade, data));
		}
	
	}
}
