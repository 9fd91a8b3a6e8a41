package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Reply of registerByPhoneNum. The reply is a login reply: on success the session is saved, the
 * account and the MD5 of its password are kept, and setRenrenAccountManagerrTask stores them in
 * the system accounts and reopens this screen with the contact recommendations. On failure the
 * server's message is shown. The progress dialog goes in both cases.
 */
class RecommendFriendsFragment$20 implements INetResponse {
	private final RecommendFriendsFragment fragment;
	private final String account;
	private final String password;

	RecommendFriendsFragment$20(RecommendFriendsFragment fragment, String account, String password) {
		this.fragment = fragment;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (!(response instanceof JsonObject)) {
			RecommendFriendsFragment.postProgressStateOf(fragment, false);
			return;
		}
		final JsonObject obj = (JsonObject) response;
		if (Methods.checkResponse(request, obj)) {
			ServiceProvider.saveLoginInfo(obj, fragment.activity);
			Variables.account = account;
			Variables.password = Md5.toMd5(password);
			fragment.runOnUiThread2(new Runnable() {
				@Override
				public void run() {
					new RecommendFriendsFragment$setRenrenAccountManagerrTask(fragment).execute();
				}
			});
		} else {
			RecommendFriendsFragment.postProgressStateOf(fragment, false);
			Methods.showToast(obj.getString("error_msg"), false);
		}
	}
}
