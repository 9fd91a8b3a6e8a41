/*
 * Runs on the Timer thread after the timeout and re-allows checkVolume's low-volume toast.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import java.util.TimerTask;

class VolumeTimerTask extends TimerTask {
	
	private FloatService service;
	
	VolumeTimerTask(FloatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.volumeWarned = false;
	}
	
}
