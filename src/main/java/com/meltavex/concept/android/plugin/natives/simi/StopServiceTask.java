package com.meltavex.concept.android.plugin.natives.simi;

class StopServiceTask implements Runnable {
	
	private FloatService service;
	
	StopServiceTask(FloatService service) {
		this.service = service;
		
	}
	
	public void run() {
		// Re-queues itself before stopping, so stopSelf repeats every 5000 ms while
		// messageHandler's looper runs.
		service.messageHandler.postDelayed(this, 5000);
		service.stopSelf();
	}
	
}
