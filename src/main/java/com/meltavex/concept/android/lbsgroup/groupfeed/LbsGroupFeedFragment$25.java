package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.util.Pair;

import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

/**
 * Handles the group info reply; reload separates a refresh from the first load.
 */
class LbsGroupFeedFragment$25 implements INetResponse {
	final LbsGroupFeedFragment fragment;
	private boolean reload;

	LbsGroupFeedFragment$25(LbsGroupFeedFragment fragment, boolean reload) {
		this.fragment = fragment;
		this.reload = reload;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// Set before parsing, so it holds even for error or non-object replies.
		FreshmanGroupReferences.enabled = true;
		// Non-object replies skip parsing but still reach the final refresh-complete step.
		if (response instanceof JsonObject) {
			final Pair<BaseNearbyUserFragment.NoErrorResult, JsonObject> result = BaseNearbyUserFragment
					.parseResult(response);
			final JsonObject jsonResult = result.second;
			switch (result.first) {
			case NOERROR:
				fragment.groupInfo.updateFromJson(jsonResult);
				// viewMode and joinStatus are copied from the parsed group ahead of the header
				// calls. The header views were built with the page; building them again would
				// add the menu items a second time.
				fragment.viewMode = fragment.groupInfo.userType;
				fragment.joinStatus = fragment.groupInfo.groupType;
				// the header's views are touched on the UI thread (this reply comes on a network thread)
				fragment.runOnUiThread2(new Runnable() {
					public void run() {
						fragment.updateHeaderByMode();
					}
				});

				fragment.reloadFeedData();

				// A reload re-shows the current tab, while the first load goes through
				// loadTabPage.
				if (reload) {
					fragment.postAfterLoad();
					fragment.runOnUiThread2(new LbsGroupFeedFragment$25$1(this));
				} else
					// 首次加载
					fragment.loadTabPage(fragment.currentTab);

				break;
			case NETWORKERROR:
				Methods.showToastId(R.string.network_exception, false);
				fragment.reloadActivityData();
				break;
			case OTHERERROR:
				final long errorCode = jsonResult.getLong("error_code");
				final String errorMsg = jsonResult.getString("error_msg");
				// Error 27100 also leaves the page after the toast; other errors only show it.
				if (errorCode == 27100) {
					Methods.showToast(errorMsg, false);
					fragment.runOnUiThread2(new LbsGroupFeedFragment$25$2(this));
				} else {
					Methods.showToast(errorMsg, false);
				}
				fragment.reloadActivityData();
				break;
			default:
				break;
			}
		}
		
		// Runs for every outcome, so the spinner and loading state never stay on.
		fragment.runOnUiThread2(new LbsGroupFeedFragment$25$3(this));
	}
}
