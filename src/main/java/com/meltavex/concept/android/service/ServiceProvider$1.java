/*
 * Routes the reply to a batch of requests to each request's own listener. An object reply goes
 * unchanged to every listener. For an array reply, parseRequests first rebuilds the sub-requests
 * from the sending request's method_feed parameter, and then element i goes to the listener of the
 * i-th original request.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpRequestWrapper;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.net.URLDecoder;

// 多个请求，一个返回（批量发送的请求和单独发送的结果，）
final class ServiceProvider$1 implements INetResponse {


	/**
	 * Original requests in send order: index i is paired with element i of an array reply, and
	 * null entries are skipped.
	 */
	private INetRequest[] requests;

	ServiceProvider$1(INetRequest[] requests) {
		this.requests = requests;
	}

	// 从批量请求的参数中还原出各个请求
	private INetRequest[] parseRequests(String tmp) {
		// Strips quotes and brackets, so ["method=a&x=1","method=b"] becomes method=a&x=1,method=b
		// and yields two wrappers with params {method:a, x:1} and {method:b}.
		tmp = tmp.replace("\"", "");
		tmp = tmp.replace("[", "");
		tmp = tmp.replace("]", "");
		String[] rr = tmp.split(",");
		INetRequest[] result;
		// split drops trailing empty strings, so this fallback to the stored requests is taken
		// only when the text is made of commas alone.
		if (rr.length <= 0) {
			result = requests;
		} else {
			result = new HttpRequestWrapper[rr.length];
			for (int i = 0; i < rr.length; i++) {
				result[i] = new HttpRequestWrapper();
				String[] ppp = rr[i].split("&");
				JsonObject jjj = new JsonObject();
				for (int ii = 0; ii < ppp.length; ii++) {
					String[] sss = ppp[ii].split("=");
					// Pairs without exactly one '=', such as flag or a=b=c, are skipped; values
					// are URL-decoded with the platform default charset.
					if (sss.length != 2) {
						continue;
					}
					jjj.put(sss[0], URLDecoder.decode(sss[1]));
				}
				((HttpRequestWrapper) result[i]).setJsonParams(jjj);
			}
		}

		return result;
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
				// Elements are matched to rebuilt requests by position, so the array must be no
				// longer than either txts or requests.
				INetRequest[] txts = parseRequests(request.getJsonParams().getString("method_feed"));
				for (int i = 0; i < jArray.size(); i++) {
					INetRequest rr = txts[i];
					String method = rr.getMethod();
					JsonObject obj = (JsonObject) jArray.get(i);
					response = obj.getJsonValue(method);
					// The original request's listener is called, but it receives the rebuilt
					// request rr and the value stored under rr's method name.
					if (!(null == requests[i] || null == requests[i].getResponseListener())) {
						requests[i].getResponseListener().onResponse(rr, response);
					}
				}
			}
		}
	}
}
