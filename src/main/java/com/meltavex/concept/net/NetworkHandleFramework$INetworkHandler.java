/*
 * Receives the outcome from NetworkHandleFramework.handleResponseWithCheck: onSuccess or onError,
 * then always onFinish.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.utils.json.JsonObject;

public interface NetworkHandleFramework$INetworkHandler {

	void onSuccess(JsonObject object);

	void onError(int errorCode, String errorMsg);

	/**
	 * 在错误或成功处理之后执行
	 */
	void onFinish();
}
