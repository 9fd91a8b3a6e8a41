/*
 * Holds a header row's views and shows an activity's subject in its name text; the constructor
 * finds the hot-activity name view once, and bind then stores the data and writes its subject
 * there.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;

class LbsGroupActivitysAdapter$HeadHolder {
	private TextView nameView;
	private TextView subtitleView;
	private AutoAttachRecyclingImageView avatarView;
	private ActivityDataWapper data;
	private LbsGroupActivitysAdapter adapter;

	@SuppressWarnings("unused")
	private LbsGroupActivitysAdapter$HeadHolder(LbsGroupActivitysAdapter adapter, View view) {
		view.findViewById(R.id.activity_avatar);
		nameView = ((TextView) view.findViewById(R.id.hot_activity_name));
		view.findViewById(R.id.activity_subtitle);
	}

	@SuppressWarnings("unused")
	public final void bind(ActivityDataWapper data) {
		this.data = data;
		// data must not be null, and the holder must have come from the constructor, which is the
		// only place nameView gets set.
		nameView.setText(this.data.subject);
	}
}
