/*
 * Dismisses the popup on a touch outside it and returns true for that touch only; every other
 * touch returns false and passes through.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	
	private FloatService service;
	
	PopupTouchListener(FloatService service) {
		this.service = service;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean isClickOutside = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			if(service.popupWindow!= null) {
				service.popupWindow.dismiss();
			}
			isClickOutside = true;
		}
		return isClickOutside;
		}
}
