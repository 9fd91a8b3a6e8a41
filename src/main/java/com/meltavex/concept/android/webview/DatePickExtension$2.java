/*
 * Posted by showDialog to build and show the picker on the main thread from the stored date. While
 * dialog is already set it does nothing, so repeated calls show only one dialog.
 */
package com.meltavex.concept.android.webview;

import android.app.DatePickerDialog;

class DatePickExtension$2 implements Runnable {

	final DatePickExtension extension;

	DatePickExtension$2(DatePickExtension extension) {
		this.extension = extension;
	}

	@Override
	public void run() {
		if (null == extension.dialog) {
			extension.dialog = new DatePickerDialog(extension.context,
					new DatePickExtension$2$1(this),
					extension.year, extension.month, extension.day);
			
			extension.dialog.show();
		}
	}
}
