/*
 * Clicking the open chat folds it back and disables clicks until the next open finishes.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	
	private FloatService service;
	
	ToggleClickListener(FloatService service) {
		this.service = service;
	}
	
	public void onClick(View v) {
		service.startHideAnimation();
		
		service.chatLayout.setClickable(false);
	}
	
}
