/*
 * Posted to the main thread by INetResponseUIWrapper.onOtherResponse for values that
 * INetResponseWrapper.onResponse rejects; when run, it calls the static
 * INetResponseUIWrapper.prepareUi.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.utils.json.JsonValue;

class INetResponseUIWrapper$2 implements Runnable {
	private INetResponseUIWrapper wrapper;
	private INetRequest request;
	private JsonValue value;
	INetResponseUIWrapper$2(INetResponseUIWrapper wrapper,
			final INetRequest request, final JsonValue value){
		this.wrapper = wrapper;
		this.request = request;
		this.value = value;
	}
	@Override
	public void run() {
		INetResponseUIWrapper.prepareUi();
	}
}
