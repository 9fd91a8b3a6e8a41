/*
 * Runnable that builds a CoverModel from the cover JSON and hands it to the cover view. The cover
 * fetch reply handler posts it to the UI thread, so the view is only touched there.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.utils.json.JsonObject;

class LbsGroupFeedFragment$24$1 implements Runnable {
	private LbsGroupFeedFragment$24 outer;
	private JsonObject object;

	LbsGroupFeedFragment$24$1(LbsGroupFeedFragment$24 response,
			JsonObject object) {
		outer = response;
		this.object = object;
	}

	@Override
	public void run() {
		outer.fragment.coverModel = new CoverModel(object);
		outer.fragment.coverView.setCoverInfo(outer.fragment.coverModel);
	}
}
