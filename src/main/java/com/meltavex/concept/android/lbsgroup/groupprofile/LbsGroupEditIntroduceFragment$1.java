/*
 * Handles the confirm button of the description editor. It cleans the typed text, goes back if
 * nothing changed, sends the update when the length fits, and otherwise shows a hint dialog. The
 * cleaned text is written to the fragment's groupDescription field, which the response handler and
 * its database step read later.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupEditIntroduceFragment$1 implements View.OnClickListener {

	private LbsGroupEditIntroduceFragment fragment;

	LbsGroupEditIntroduceFragment$1(LbsGroupEditIntroduceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.groupDescription = this.fragment.introduceEdit.getText().toString();
		// Newlines are removed before trimming, so "ab", a line break, then "cd" counts as four
		// characters in the length check.
		fragment.groupDescription = fragment.groupDescription.replace("\n", "");
		fragment.groupDescription = fragment.groupDescription.trim();
		// This compares against originalDescription, so a text that differs only in line breaks or
		// outer spaces goes back without sending a request.
		if (fragment.groupDescription.equals(this.fragment.originalDescription)) {
			Methods.hideSoftInput(fragment.rootView);
			fragment.activity.goBack();
		} else if (fragment.groupDescription.length() >= 10
				&& fragment.groupDescription.length() <= 100) {
			// The loading view is shown before the network check. When offline, scheduleRetry
			// hides it again.
			if (this.fragment.hasFlipperView()) {
				this.fragment.showFlipperView();
			}
			Methods.hideSoftInput(fragment.rootView);
			if (!Methods.isNetworkAvailable(fragment.activity, true)) {
				fragment.scheduleRetry();
			} else {
				ServiceProvider.updateGroupProfile(
						new LbsGroupEditIntroduceFragment$2(fragment),
						fragment.groupId, fragment.groupName,
						fragment.groupDescription, false);
			}
		} else {
			// Both branches load the same message. For example, a 9-character text or a
			// 101-character text reaches the dialog.
			if (fragment.groupDescription.length() < 10) {
				fragment.errorMessage = fragment.getResources2().getString(
						R.string.group_info_limitation);
			} else if (fragment.groupDescription.length() > 100) {
				fragment.errorMessage = fragment.getResources2().getString(
						R.string.group_info_limitation);
			}
			FreshmanGroupUtils
					.showDialog(
							fragment.activity,
							fragment.errorMessage,
							true,
							fragment.getResources2().getString(R.string.ok_tip),
							new LbsGroupEditIntroduceFragment$1$1(this),
							false, null, null);
		}
	}
}
