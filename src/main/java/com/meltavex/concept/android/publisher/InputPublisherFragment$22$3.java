/*
 * Opens the check-in place list with the same extras as the other opener, and does nothing when a
 * place is preset. It always preselects gpsObject's place_id and place_name, without checking
 * poiMatched.
 */
package com.meltavex.concept.android.publisher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

class InputPublisherFragment$22$3 implements View.OnClickListener {
	private InputPublisherFragment$22 outer;

	InputPublisherFragment$22$3(InputPublisherFragment$22 outer) {
		this.outer = outer;
	}

	public void onClick(View view) {
		if (TextUtils.isEmpty(outer.fragment.presetPlace)) {
			Bundle bundle = new Bundle();
			bundle.putLong("paramLat", outer.fragment.localLat);
			bundle.putLong("paramLon", outer.fragment.localLon);
			bundle.putLong("photoLat", outer.fragment.lat);
			bundle.putLong("photoLon", outer.fragment.lon);
			bundle.putInt("d", outer.fragment.deflectValue);
			bundle.putString("from", CheckInListFragment.FROM_TAG);
			bundle.putString("poiData", outer.fragment.poiListJson);
			bundle.putString("lbsData", outer.fragment.poiExtra);
			bundle.putInt("htf", 0x17f);
			bundle.putString("title", null);
			// The preselection reflects whichever object was last stored in gpsObject. That may be
			// the fix's object, the saved place, or the empty object set when the location is
			// cleared.
			bundle.putString("selectedPid",
					outer.fragment.gpsObject.getString("place_id"));
			bundle.putString("selectedPname",
					outer.fragment.gpsObject.getString("place_name"));
			TerminalIndependenceActivity.startActivityWithExtras(outer.fragment.activity,
					CheckInListFragment.class, bundle, true, true,
					128);
		}
	}

}
