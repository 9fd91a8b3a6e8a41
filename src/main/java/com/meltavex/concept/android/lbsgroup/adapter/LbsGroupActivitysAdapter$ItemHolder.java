/*
 * Caches one activity row's views and fills them from an activity item. The constructor builds the
 * row's join and detail click listeners, finds the views and attaches the detail listener. bind,
 * called by the adapter for each new or recycled row, sets the counts, title and place. It then
 * picks the join button's look from state and userState. The click listeners read data and adapter
 * from this holder, so data always reflects the latest bind.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.utils.DisplayUtil;

class LbsGroupActivitysAdapter$ItemHolder {
	private TextView titleView;
	private TextView countView;
	private ImageView statusIcon;
	private TextView subtitleView;
	private TextView totalView;
	private TextView placeView;
	private TextView joinButton;
	private View detailView;
	/**
	 * Package-visible so the click listeners read the currently bound item.
	 */
	ActivityDataWapper data;
	final LbsGroupActivitysAdapter adapter;

	public LbsGroupActivitysAdapter$ItemHolder(LbsGroupActivitysAdapter adapter, View view) {
		this.adapter = adapter;
		// Both listeners are built before any bind, but only the detail one is attached here; the
		// join listener is attached in bind for open activities.
		joinClickListener = new LbsGroupActivitysAdapter$ItemHolder$1(this);
		detailClickListener = new LbsGroupActivitysAdapter$ItemHolder$2(this);
		countView = ((TextView) view.findViewById(R.id.group_query));
		titleView = ((TextView) view.findViewById(R.id.activity_title));
		joinButton = ((TextView) view.findViewById(R.id.activity_join));
		totalView = ((TextView) view.findViewById(R.id.activity_takepart_person_count));
		view.findViewById(R.id.activity_starttime);
		placeView = ((TextView) view.findViewById(R.id.activity_place));
		detailView = view.findViewById(R.id.activity_detail);
		statusIcon = ((ImageView) view.findViewById(R.id.group_icon));

		detailView.setOnClickListener(detailClickListener);
	}

	private View.OnClickListener detailClickListener;
	private View.OnClickListener joinClickListener;

	public final void bind(ActivityDataWapper data) {
		this.data = data;
		// countView and totalView both show joinCount; e.g. 12 becomes the text "12".
		countView.setText((new StringBuilder()).append(this.data.joinCount).toString());
		titleView.setText(this.data.subject);
		totalView.setText((new StringBuilder()).append(this.data.joinCount).toString());
		// An empty or null location shows a placeholder text instead.
		if (TextUtils.isEmpty(this.data.location)) {
			placeView.setText("无");
		} else {
			placeView.setText(this.data.location);
		}
		// state 0 counts as open. Any other value shows the ended look with a non-clickable
		// button.
		if (this.data.state == 0) {
			// A userState other than 0, 1 or 2 leaves the button as the row's previous binding set
			// it.
			if (this.data.userState == 0) {
				statusIcon.setVisibility(View.VISIBLE);
				// Resource 0 removes the button background, so it no longer looks pressable.
				joinButton.setBackgroundResource(0);
				joinButton.setText("已报名");
				joinButton.setClickable(false);
				Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.icon_baoming);
				// setCompoundDrawables draws nothing unless bounds are set, so the bounds take the
				// drawable's own minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				joinButton.setCompoundDrawables(drawable, null, null, null);
				joinButton.setCompoundDrawablePadding(DisplayUtil.dpToPx(5.0F));
				// The disabled style sets text looks, replacing the white selector colour that an
				// earlier join binding of this row may have set.
				joinButton.setTextAppearance(adapter.context,
						R.style.lbs_activity_btn_disable);
			} else if (this.data.userState == 2) {
				statusIcon.setVisibility(View.VISIBLE);
				// Clickable is restored because a recycled row may have been bound as joined or
				// ended, which turned it off.
				joinButton.setClickable(true);
				joinButton.setText("参加");
				joinButton.setOnClickListener(joinClickListener);
				joinButton.setBackgroundResource(R.drawable.lbs_activity_join_btn_bg);
				// Clears any icon left from an earlier joined or ended binding of this row.
				joinButton.setCompoundDrawables(null, null, null, null);
				joinButton.setTextColor(adapter.context.getResources().getColorStateList(R.drawable.common_button_text_white_selector));
			} else if (this.data.userState == 1) {
				// Unlike userState 2, clickable is not set here; setOnClickListener makes the view
				// clickable again.
				statusIcon.setVisibility(View.VISIBLE);
				joinButton.setText("参加");
				joinButton.setOnClickListener(joinClickListener);
				joinButton.setBackgroundResource(R.drawable.lbs_activity_join_btn_bg);
				joinButton.setCompoundDrawables(null, null, null, null);
				joinButton.setTextColor(adapter.context.getResources().getColorStateList(R.drawable.common_button_text_white_selector));
			}
		} else {
			// INVISIBLE keeps the icon's space, so the row layout does not shift.
			statusIcon.setVisibility(View.INVISIBLE);
			joinButton.setBackgroundResource(0);
			joinButton.setText("已结束");
			joinButton.setClickable(false);
			Drawable drawable = adapter.context.getResources()
					.getDrawable(R.drawable.icon_expire);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			joinButton.setCompoundDrawables(drawable, null, null, null);
			joinButton.setTextAppearance(adapter.context,
					R.style.lbs_activity_btn_disable);
		}
	}
}
