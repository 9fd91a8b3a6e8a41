/*
 * Opens the check-in place list, but only when no place is preset. It passes the current fix,
 * photo coordinates, deflect value, raw POI list and cached place data as extras, with the values
 * shown and 128. The preselected place depends on poiMatched.
 */
package com.meltavex.concept.android.publisher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

class InputPublisherFragment$22$1 implements View.OnClickListener {
	private InputPublisherFragment$22 outer;

	InputPublisherFragment$22$1(InputPublisherFragment$22 outer) {
		this.outer = outer;
	}

	public void onClick(View view) {
		if (TextUtils.isEmpty(outer.fragment.presetPlace)) {
			Bundle args = new Bundle();
			args.putLong("paramLat", outer.fragment.localLat);
			args.putLong("paramLon", outer.fragment.localLon);
			args.putLong("photoLat", outer.fragment.lat);
			args.putLong("photoLon", outer.fragment.lon);
			args.putInt("d", outer.fragment.deflectValue);
			args.putString("from", CheckInListFragment.FROM_TAG);
			args.putString("poiData", outer.fragment.poiListJson);
			args.putString("lbsData", outer.fragment.poiExtra);
			args.putInt("htf", 0x17f);
			args.putString("title", null);
			// When a place matched, its id and name are preselected only if both are non-null.
			// When no place matched, gpsObject's place_id and place_name are used instead.
			if (outer.fragment.poiMatched) {
				if (outer.fragment.selectedPid != null
						&& outer.fragment.selectedPname != null) {
					args.putString("selectedPid", outer.fragment.selectedPid);
					args.putString("selectedPname", outer.fragment.selectedPname);
				}
			} else {
				args.putString("selectedPid",
						outer.fragment.gpsObject.getString("place_id"));
				args.putString("selectedPname",
						outer.fragment.gpsObject.getString("place_name"));
			}

			TerminalIndependenceActivity.startActivityWithExtras(outer.fragment.activity,
					CheckInListFragment.class, args, true, true,
					128);
		}
	}
}
