/*
 * A mic tap disables the mic through SimiVariables.micIcon, starts voice recognition and may show
 * the low-volume warning.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.view.View;

class SimiClickListener implements View.OnClickListener {
	
	private FloatService service;
	
	SimiClickListener(FloatService service) {
		this.service = service;
	}
	
	public void onClick(View v) {
		SimiVariables.micIcon.setClickable(false);
		service.voiceRecognizer.startListening();
		service.checkVolume();
	};
	
}
