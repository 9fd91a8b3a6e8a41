/*
 * Receives the reply to a crash-log upload. When the reply is an object that passes
 * Methods.checkResponse, it reads the numeric result into a local message string and does nothing
 * further.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UploadCrashLogService$1 implements INetResponse {

	private UploadCrashLogService service;
	
	UploadCrashLogService$1(UploadCrashLogService service) {
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response != null && response instanceof JsonObject) {
			JsonObject resp = (JsonObject) response;
			if (Methods.checkResponse(request, resp)) {
				long result = resp.getNum("result");
				String de = "upload log result:" + (int) result;
			}
		}
	}
}
