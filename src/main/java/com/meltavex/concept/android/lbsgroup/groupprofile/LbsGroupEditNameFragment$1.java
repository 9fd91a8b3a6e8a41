/*
 * Handles the save button of the name editor. It removes every space from the typed name and trims
 * it. It goes back if the result equals the original, sends the update when the name is 4 to 20
 * characters long, and otherwise shows a hint dialog. The result is stored in both trimmedName and
 * groupName, which the response handler and its database step read.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupEditNameFragment$1 implements View.OnClickListener {

	private LbsGroupEditNameFragment fragment;

	LbsGroupEditNameFragment$1(LbsGroupEditNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.groupName = this.fragment.nameEdit.getText().toString();
		// remove all spaces from the entered name
		char[] str = fragment.groupName.toCharArray();
		// buffer keeps the full length, and its unused tail stays as NUL characters. trim removes
		// them because they sit below the space character. For example, "a b c d" becomes "abcd"
		// plus three NULs, then "abcd".
		char[] buffer = new char[str.length];
		int i, j = 0;
		for (i = 0; i < str.length; i++) {
			if (str[i] != ' ') {
				buffer[j] = str[i];
				j++;
			}
		}
		String newstr = String.valueOf(buffer);
		fragment.trimmedName = newstr.trim();
		fragment.groupName = this.fragment.trimmedName;
		if (fragment.groupName.equals(this.fragment.originalName)) {
			Methods.hideSoftInput(fragment.rootView);
			this.fragment.activity.goBack();
		} else if (fragment.groupName.length() >= 4
				&& fragment.groupName.length() <= 20) {
			Methods.hideSoftInput(fragment.rootView);
			if (this.fragment.hasFlipperView()) {
				this.fragment.showFlipperView();
			}
			// When offline, the posted runnable hides the loading view shown just above.
			if (!Methods.isNetworkAvailable(this.fragment.activity, true)) {
				this.fragment.runOnUiThread2(new LbsGroupEditNameFragment$2(this.fragment));
			} else {
				ServiceProvider.updateGroupProfile(
						new LbsGroupEditNameFragment$3(fragment),
						fragment.groupId, fragment.groupName,
						fragment.groupDescription, false);
			}
		} else {
			// Both branches load the same message. For example, a 3-character or a 21-character
			// name reaches the dialog.
			if (fragment.groupName.length() < 4) {
				fragment.errorMessage = fragment.getResources2().getString(
						R.string.group_name_limitation);
			} else if (fragment.groupName.length() > 20) {
				fragment.errorMessage = fragment.getResources2().getString(
						R.string.group_name_limitation);
			}
			FreshmanGroupUtils.showDialog(fragment.activity,
					fragment.errorMessage, true, fragment.getResources2()
							.getString(R.string.lbsgroup_groupprofile_invitefriends_dialogbt_comfirm),
					new LbsGroupEditNameFragment$1$1(this), false, null, null);
		}
	}
}
