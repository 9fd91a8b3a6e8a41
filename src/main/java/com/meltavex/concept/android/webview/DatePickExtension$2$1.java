/*
 * Date-set listener of the dialog built by DatePickExtension$2. It copies the picked date into the
 * extension, with month still zero-based, then clears dialog so the next showDialog builds a new
 * one.
 */
package com.meltavex.concept.android.webview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickExtension$2$1 implements DatePickerDialog.OnDateSetListener {
	private DatePickExtension$2 runnable;

	DatePickExtension$2$1(DatePickExtension$2 runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		runnable.extension.year = year;
		runnable.extension.month = monthOfYear;
		runnable.extension.day = dayOfMonth;
		
		runnable.extension.dialog = null;
	}
}
