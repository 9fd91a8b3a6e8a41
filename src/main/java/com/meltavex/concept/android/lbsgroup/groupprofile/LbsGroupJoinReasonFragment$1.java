/*
 * Checks the join reason when the title-bar confirm button is clicked, then submits it. The
 * cleaned text is stored in the fragment's shared reason field, which sendJoinRequest reads, so
 * that assignment must come before the request call. An empty or over-100-character reason only
 * shows a toast and sends nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupJoinReasonFragment$1 implements View.OnClickListener {
	private LbsGroupJoinReasonFragment fragment;
	
	LbsGroupJoinReasonFragment$1(LbsGroupJoinReasonFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		 fragment.reason = fragment.reasonInput.getText().toString();
		 // All newlines and spaces are stripped before the length check, so "a b\n" becomes "ab"
		 // (length 2), and input made only of spaces counts as empty.
		 fragment.reason = fragment.reason.replace("\n", "").replace(" ", "");
	        if (fragment.reason.length() <= 0 || fragment.reason.length() > 100) {
	            String hint = null;
	            if (fragment.reason.length() <= 0) {
	                hint = fragment.getResources2().getString(R.string.lbs_group_no_reason_tips);
	            } else if (fragment.reason.length() > 100) {
	                hint = fragment.getResources2().getString(R.string.lbs_group_too_long_reason);
	            }
	            Methods.showToast(hint, false);
	            return;
	        }

	        // Shown before the request and dismissed through hideFlipperViewOf when the response
	        // arrives.
	        if (fragment.hasFlipperView()) {
	            fragment.showFlipperView();
	        }
	        LbsGroupJoinReasonFragment.sendJoinRequestOf(fragment);

	        // The keyboard is hidden only on the submit path; the validation failures above leave
	        // it open.
	        Methods.hideSoftInput(fragment.rootView);
	}

}
