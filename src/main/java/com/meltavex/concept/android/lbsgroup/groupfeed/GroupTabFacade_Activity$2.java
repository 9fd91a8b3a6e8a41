/*
 * Handles the group activity list response. It reads the result status and turns each entry of
 * group_activity_list into an ActivityDataWapper. It then updates the facade's paging counters and
 * posts the list to GroupTabFacade_Activity$1 to be applied. A response that is not a JsonObject
 * is ignored entirely: firstLoad is left unchanged and nothing is posted.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.util.Pair;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

class GroupTabFacade_Activity$2 implements INetResponse{
	private GroupTabFacade_Activity facade;
	GroupTabFacade_Activity$2(GroupTabFacade_Activity facade){
		super();
		this.facade = facade;
		}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			final JsonObject object = (JsonObject) response;
			Pair<BaseNearbyUserFragment.NoErrorResult, JsonObject> result = BaseNearbyUserFragment.parseResult(response);
			// Cleared for every JsonObject response, even a failed one, so a later refresh shows
			// the empty hint instead of starting another load.
			facade.firstLoad = false;
			final List list = new ArrayList();
			if (result.first == BaseNearbyUserFragment.NoErrorResult.NOERROR) {

				String logMessage = "act list----" + object.toString();

				// The total is kept in pendingFeedId and compared with loadedCount to set hasMore.
				// For example, with a total of 45, two pages of 20 leave 40 loaded, so hasMore
				// stays true. A third page of 5 makes it 45, and hasMore becomes false.
				facade.fragment.pendingFeedId = object.optLong("all_activity_count", 0L);

				JsonArray jsonarray = object.getJsonArray("group_activity_list");

				if (jsonarray != null) {
					// loadedCount accumulates across pages and is reset to 0 only by onShow.
					facade.loadedCount += jsonarray.size();
				}
				facade.hasMore = facade.fragment.pendingFeedId > facade.loadedCount;

				if (jsonarray != null) {
					for (int i = 0; i < jsonarray.size(); ++i) {
						JsonObject obj = (JsonObject) jsonarray.get(i);
						ActivityDataWapper act = new ActivityDataWapper();
						act.activityId = obj.getLong("activity_id");
						act.groupId = obj.getLong("group_id");
						act.subject = obj.getString("subject");
						act.summary = obj.getString("summary");
						act.location = obj.getString("location");
						act.poiId = obj.getString("poi_id");
						act.beginTime = obj.getString("begin_time");
						// state and userState are narrowed from long to int by the cast.
						act.state = (int) obj.getLong("state");
						act.userState = (int) obj.getLong("user_state");
						list.add(act);
					}
				}
			} else if (result.first == BaseNearbyUserFragment.NoErrorResult.NETWORKERROR) {
				Methods.showToastId(R.string.network_exception, false);
			}
			facade.fragment.setLoadingState(false);
			// An empty list is posted on failure too, so the runnable still resets the list, the
			// hint and the footer.
			RenrenApplication.getHandler().post(new GroupTabFacade_Activity$1(facade, list));
	  }		
	}
}
