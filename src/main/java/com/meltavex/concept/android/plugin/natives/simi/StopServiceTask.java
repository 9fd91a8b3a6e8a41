package com.meltavex.concept.android.plugin.natives.simi;

class StopServiceTask implements Runnable {
	
	private FloatService service;
	
	StopServiceTask(FloatService service) {
		this.service = service;
		
	}
	
	public void run() {
		// Drops any pending copy of itself before stopping, so stopSelf runs once
		// on messageHandler's looper.
		service.messageHandler.removeCallbacks(this);
		service.stopSelf();
	}
	
}
