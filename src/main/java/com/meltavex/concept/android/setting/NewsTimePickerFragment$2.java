/*
 * Stores the end time picked in the dialog from showEndPicker in NewsTimePickerFragment's static
 * end fields, then redraws the labels; saving waits for saveTimeRange.
 */
package com.meltavex.concept.android.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class NewsTimePickerFragment$2 implements TimePickerDialog.OnTimeSetListener {

	private NewsTimePickerFragment fragment;

	NewsTimePickerFragment$2(NewsTimePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		NewsTimePickerFragment.endHour = hourOfDay;
		NewsTimePickerFragment.endMinute = minute;
		this.fragment.loadData();
	}
}
