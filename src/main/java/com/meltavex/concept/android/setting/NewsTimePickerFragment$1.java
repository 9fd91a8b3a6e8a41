/*
 * Stores the start time picked in the dialog from showStartPicker in NewsTimePickerFragment's
 * static start fields.
 */
package com.meltavex.concept.android.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class NewsTimePickerFragment$1 implements TimePickerDialog.OnTimeSetListener {

	private NewsTimePickerFragment fragment;

	NewsTimePickerFragment$1(NewsTimePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		NewsTimePickerFragment.startHour = hourOfDay;
		NewsTimePickerFragment.startMinute = minute;
		// Redraws only the labels; the range reaches SettingManager later through saveTimeRange.
		this.fragment.loadData();
	}
}
