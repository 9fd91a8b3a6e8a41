/*
 * Dispatches the reply to a batch of requests. An object reply goes to every non-null request's
 * listener. An array reply is split by position, and element i is looked up by the method name of
 * the stored request i.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

// 多个请求，一个返回（批量发送的请求和单独发送的结果,）
final class ServiceProvider$2 implements INetResponse {


	private INetRequest[] requests;

	ServiceProvider$2(INetRequest[] requests) {
		this.requests = requests;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (null != response && response instanceof JsonObject) {
			JsonObject resp = (JsonObject) response;
			for (INetRequest rq : requests) {
				if (null == rq) {
					continue;
				}
				INetResponse listener = rq.getResponseListener();// CallBack
				if (null != listener) {
					listener.onResponse(rq, resp);
				}
			}
		} else {
			if (null != response && response instanceof JsonArray) {// 批量请求的返回，按顺序分发给各个请求
				JsonArray jArray = (JsonArray) response;
				// The stored requests themselves supply the method names; no parameters are parsed
				// here.
				INetRequest[] reqs = requests;
				for (int i = 0; i < jArray.size(); i++) {
					INetRequest rr = reqs[i];
					String method = rr.getMethod();
					JsonObject obj = (JsonObject) jArray.get(i);
					response = obj.getJsonValue(method);
					// Neither requests[i] nor its listener is null-checked on this path, so each
					// must be set and the array must be no longer than requests.
					requests[i].getResponseListener().onResponse(rr, response);
				}
			}
		}
	}
}
