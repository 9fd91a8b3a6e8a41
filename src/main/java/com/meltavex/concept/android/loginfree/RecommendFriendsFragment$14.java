package com.meltavex.concept.android.loginfree;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.meltavex.concept.android.R;

/**
 * Region button of the profile form: a list of regions; the pick is shown on the button and kept
 * in selectedRegion.
 */
class RecommendFriendsFragment$14 implements View.OnClickListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$14(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final CharSequence[] regions = fragment.getResources2().getStringArray(R.array.regions);
		fragment.dialogBuilder.setItems(regions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fragment.selectedRegion = regions[which].toString();
				fragment.regionButton.setText(regions[which]);
				fragment.regionButton.setTextColor(Color.BLACK);
				dialog.dismiss();
			}
		});
		fragment.dialogBuilder.show();
	}
}
