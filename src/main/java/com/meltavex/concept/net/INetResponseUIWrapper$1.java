/*
 * Posted to the main thread by INetResponseUIWrapper.onJsonResponse; when it runs there, it calls
 * that wrapper's runOnUi.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.utils.json.JsonObject;

class INetResponseUIWrapper$1 implements Runnable {
	private INetResponseUIWrapper wrapper;
	private INetRequest request;
	private JsonObject object;
	INetResponseUIWrapper$1(INetResponseUIWrapper wrapper,INetRequest request,final JsonObject object){
		this.wrapper = wrapper;
		this.request = request;
		this.object = object;
	}
	@Override
	public void run() {
		wrapper.runOnUi();
	}
}
