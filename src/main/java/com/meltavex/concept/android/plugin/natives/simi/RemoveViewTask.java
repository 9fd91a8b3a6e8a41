/*
 * Deferred teardown: removes the bubble window, then runs the base Service.onDestroy through
 * destroyService.
 */
package com.meltavex.concept.android.plugin.natives.simi;

class RemoveViewTask implements Runnable {
	
	private FloatService service;
	
	RemoveViewTask(FloatService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.windowManager.removeView(service.bubbleView);
		service.destroyService();
	}
	
}
