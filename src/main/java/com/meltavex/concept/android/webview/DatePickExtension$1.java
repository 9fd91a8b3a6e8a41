/*
 * Posted by set to run on the main thread: pushes the stored year, month and day into the open
 * dialog, and does nothing when none is open.
 */
package com.meltavex.concept.android.webview;

import android.app.DatePickerDialog;

class DatePickExtension$1 implements Runnable {
	private DatePickExtension extension;

	DatePickExtension$1(DatePickExtension extension) {
		this.extension = extension;
	}

	@Override
	public void run() {
		DatePickerDialog dialog = extension.dialog;
		if (dialog != null) {
			dialog.updateDate(extension.year, extension.month,
					extension.day);
		}
	}
}
