/*
 * A reduced login-reply handler. It calls onLoginResponse first and then checks the reply with
 * Methods.checkResponse. On failure it forwards error_code, error_msg and click_url to
 * onLoginFailed. On success it calls only ServiceProvider.saveLoginInfo and then onLoginSucceeded,
 * with no talk init, preference write or batch request.
 */
package com.meltavex.concept.android.service;

import android.content.Context;

import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

// 单一请求，单一返回
final class ServiceProvider$4 implements INetResponse {


	private Context $context;
	private LoginStatusListener $listener;


	ServiceProvider$4(LoginStatusListener listener, Context context) {
		this.$listener = listener;
		this.$context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// onLoginResponse runs on every reply, before the reply is checked.
		if ($listener != null) {
			$listener.onLoginResponse();
		}
		// With assertions off, a null reply skips both branches, so only onLoginResponse is
		// called.
		assert response != null;
		if (response instanceof JsonObject) {
			JsonObject resp = (JsonObject) response;
			if (!Methods.checkResponse(request, resp)) {
				long errorCode = resp.getNum("error_code");
				String errorMsg = resp.getString("error_msg");
				String clickUrl = resp.getString("click_url");
				if ($listener != null) {
					$listener.onLoginFailed(errorCode, errorMsg,
							clickUrl);
				}
			} else {

				ServiceProvider
						.saveLoginInfo(resp,
								$context);
				if ($listener != null) {
					$listener.onLoginSucceeded();
				}
			}
		}
	}
}
