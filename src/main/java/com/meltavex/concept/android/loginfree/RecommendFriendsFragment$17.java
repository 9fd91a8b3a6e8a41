package com.meltavex.concept.android.loginfree;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The date picked for the birthday goes to year/month/day and onto the birthday button.
 */
class RecommendFriendsFragment$17 implements DatePickerDialog.OnDateSetListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$17(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		fragment.year = year;
		fragment.month = monthOfYear;
		fragment.day = dayOfMonth;
		RecommendFriendsFragment.updateBirthdayTextOf(fragment);
	}
}
