/*
 * Network callback that ignores the request and the JSON and wakes one thread waiting on ref's
 * monitor. notify must hold that monitor, which is why the call sits in a synchronized block.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class SimsimiAdapter$SimINetResponse implements INetResponse {
  
	private SimsimiAdapter owner;
	private SimsimiAdapter ref = null;
	private SimsimiAdapter$SimINetResponse(SimsimiAdapter api,
			SimsimiAdapter ref) {
		this.ref = ref;
	}

	@Override
	public final void onResponse(INetRequest req, JsonValue val) {
		synchronized (ref) {
			ref.notify();
		}
	}
}
