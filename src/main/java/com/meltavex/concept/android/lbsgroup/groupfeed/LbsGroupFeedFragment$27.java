/*
 * Configures the action strip above the tab pages for the fragment's currentTab. It first settles
 * visibility and background, then picks the icon, title and click listener for the tab. It reads
 * viewMode for visibility and, on the members tab, groupInfo.userType for the content.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$27 implements Runnable {

	final LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$27(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Visibility is set to VISIBLE before the viewMode 4 check, so a GONE left by an earlier
		// run does not persist after the mode changes.
		fragment.tabContainer.setVisibility(View.VISIBLE);
		if (fragment.viewMode == 4)
			fragment.tabContainer.setVisibility(View.GONE);
		// The default header background is applied on every run; only GROUP_ACTIVITY replaces it
		// below.
		fragment.tabContainer.setBackgroundColor(fragment.getActivity()
				.getResources().getColor(R.color.header_background));
		switch (fragment.currentTab) {
		case GROUP_ALBUM:
			fragment.pageIconView.setImageResource(R.drawable.group_ic_upload_photos_colors);
			fragment.pageTitleView.setText(R.string.lbsgroup_groupprofile_upload_photos);
			fragment.tabContainer.setOnClickListener(fragment.inviteClickListener);
			break;
		case GROUP_FEED:
			fragment.pageIconView.setImageResource(R.drawable.group_ic_new_feed);
			fragment.pageTitleView.setText(R.string.lbsgroup_groupprofile_new_feed);
			fragment.tabContainer.setOnClickListener(new LbsGroupFeedFragment$27$1(this));
			break;
		case GROUP_ACTIVITY:
			fragment.tabContainer.setBackgroundColor(fragment.getActivity()
					.getResources().getColor(R.color.group_feed_header_text));
			// On the activity tab the strip stays visible only for viewMode 1; for example,
			// viewMode 2 hides it here, and viewMode 4 was already hidden above.
			if (fragment.viewMode != 1)
				fragment.tabContainer.setVisibility(View.GONE);
			fragment.pageIconView.setImageResource(R.drawable.group_ic_new_activity);
			fragment.pageTitleView.setText(R.string.lbsgroup_groupprofile_new_activity);
			fragment.tabContainer.setOnClickListener(fragment.shareClickListener);
			break;
		case GROUP_MEMBERS:
			// The members tab branches on groupInfo.userType rather than viewMode. Types 1 and 2
			// get the invite strip, 3 the recommend strip and 4 hides the strip. Any other value
			// leaves the icon, title and listener from the previous run in place.
			switch (fragment.groupInfo.userType) {
			case 1:
			case 2:
				fragment.pageIconView.setImageResource(R.drawable.group_ic_invite);
				fragment.pageTitleView.setText(R.string.lbsgroup_groupprofile_invitefriends);
				fragment.tabContainer.setOnClickListener(fragment.albumClickListener);
				return;
			case 3:
				fragment.pageIconView.setImageResource(R.drawable.group_ic_recommend);
				fragment.pageTitleView.setText(R.string.lbsgroup_groupprofile_recommend);
				fragment.tabContainer.setOnClickListener(fragment.membersClickListener);
				break;
			case 4:
				fragment.tabContainer.setVisibility(View.GONE);
				break;
			}
			break;
		default:
			break;
		}
	}
}
