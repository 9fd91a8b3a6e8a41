/*
 * Saves the current account and password as the default account off the main thread, then finishes
 * the login flow on the main thread. onPostExecute records the first login time and broadcasts the
 * start-service action with the account name, plus three finish actions. It then starts
 * RecommendFriendsFragment again in a TerminalIndependenceActivity and dismisses the progress
 * dialog.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager.AccountInfo;

class RecommendFriendsFragment$setRenrenAccountManagerrTask extends AsyncTask {
	private RecommendFriendsFragment fragment;
	RecommendFriendsFragment$setRenrenAccountManagerrTask(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected Object doInBackground(Object... params) {
		fragment.accountManager.setDefaultAccount2(new RenrenAccountManager.AccountInfo(Variables.account, Variables.password));
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// loginTime is stamped only while it is still 0, so an existing time is kept.
		if (Variables.loginTime == 0l) {
			Variables.loginTime = System.currentTimeMillis();
		}

		final Intent intent = new Intent();
		// The action name is read from string resources, and the account travels as the "name"
		// extra.
		intent.setAction(fragment.getResources2().getString(R.string.Login_start_service_action));
		intent.putExtra("name", Variables.account);
		fragment.activity.sendBroadcast(intent);
		fragment.activity.sendBroadcast(new Intent(WelcomeActivity.finishWelcomeAction));
		fragment.activity.sendBroadcast(new Intent(WelcomeActivity.finishLoginAction));
		fragment.activity.sendBroadcast(new Intent(RecommendFriendsFragment.FINISH_ACTION));
		Methods.traceDetailed(this, "tag", "手机号快速注册登录成功后发送关闭welcomeActivity的广播");
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChecked", fragment.isChecked);
		bundle.putInt("where", 1);
		// The new screen receives isChecked copied from this fragment and where set to 1.
		TerminalIndependenceActivity.startActivityWithExtras(fragment.activity, RecommendFriendsFragment.class, bundle, true, false, -1);
		
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}
}
