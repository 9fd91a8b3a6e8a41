/*
 * Handles a login reply. On success it saves the session with ServiceProvider.saveLoginInfo and
 * then starts the talk connection with the saved keys. It also marks a new-account login in the
 * default preferences, loads emotions and sends the plug and tab-list requests as one batch. Only
 * after all of that is the listener told the login succeeded. On failure the server's error code,
 * message and click URL go to onLoginFailed.
 */
package com.meltavex.concept.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

// 单一请求，单一返回
final class ServiceProvider$3 implements INetResponse {


	private LoginStatusListener $listener;

	private Context $context;

	ServiceProvider$3(LoginStatusListener listener, Context context) {
		this.$listener = listener;
		this.$context = context;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// onLoginResponse runs on every reply, before the reply is examined.
		if ($listener != null) {
			$listener.onLoginResponse();
		}
		// Assertions are normally off on Android; a null reply then fails the instanceof test, so
		// only onLoginResponse is called.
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
				// These two codes also show a network-settings toast after onLoginFailed has run.
				if (errorCode == -99 || errorCode == -97) {// 网络连接失败
					Methods.showToast("无法连接网络，请检查您的手机网络设置...",
							false);
				}
			} else {

				// The save comes before TalkManager.init. That call is given ServiceProvider.sessionKey,
				// Variables.userId and ServiceProvider.secretKey as they stand after the
				// save.
				ServiceProvider
						.saveLoginInfo(resp,
								     $context);

				TalkManager.INSTANCE.init(RenrenApplication.getApplication(),
						ServiceProvider.sessionKey, Variables.userId,
						ServiceProvider.secretKey, true);

				String isGuideUserStr = "isGuideUser = ";
				long response_is_guide = resp.getNum("is_guide");
				isGuideUserStr = isGuideUserStr + (int) response_is_guide;

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences($context);

				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("is_new_account_login", true);
				// commit writes the flag synchronously before emotions load and the batch is sent.
				editor.commit();

				EmotionTools.loadEmotions($context);
				String emotionCountStr = String.valueOf(EmotionTools.emotionCount);
				// The second argument is passed as true to runBatchRequests together with both
				// requests.
				ServiceProvider
						.runBatchRequests(new INetRequest[] {
								ServiceProvider.getPlug(true),
								ServiceProvider.getTabList(true) },
								true);
				if ($listener != null) {
					$listener.onLoginSucceeded();
				}
			}
		}
	}
}
