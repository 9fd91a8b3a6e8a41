package com.meltavex.concept.android.loginfree;

import android.content.Intent;

import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.loginfree.register.RegisterFragmentManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

/**
 * Listener of the login that follows the profile form: on success the profile counts as complete
 * (resetUserState), the desktop opens and the registration screens close; a refusal shows the
 * server's message and stays.
 */
class RecommendFriendsFragment$22 implements LoginStatusListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$22(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginSucceeded() {
		RecommendFriendsFragment.resetUserState(fragment.activity);
		fragment.runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				Intent desktop = new Intent(fragment.activity, NewDesktopActivity.class);
				desktop.putExtra("autoLogin", true);
				desktop.putExtra("from_login", true);
				desktop.putExtra("from", "from_register");
				desktop.putExtra("name", Variables.userName);
				fragment.activity.startActivity(desktop);
				RegisterFragmentManager.INSTANCE.broadcastActions(true);
				fragment.activity.finish();
			}
		});
	}

	@Override
	public void onLoginFailed(long errorCode, String errorMessage, String clickUrl) {
		Methods.showToast(errorMessage, false);
	}

	@Override
	public void onLoginResponse() {
	}
}
