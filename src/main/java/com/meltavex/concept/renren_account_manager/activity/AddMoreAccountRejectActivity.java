/*
 * Shows a fixed screen, with its own layout and title, saying that only one account is allowed.
 * RenrenAccountAuthenticator.addAccount launches it when an account of this type already exists.
 */
package com.meltavex.concept.renren_account_manager.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;

import com.meltavex.concept.renren_account_manager.R;
import com.meltavex.concept.renren_account_manager.R;

/**
 * 已存在账号时，用户尝试再添加账号时显示的Activity.
 */
public class AddMoreAccountRejectActivity extends AccountAuthenticatorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ram_add_more_account_reject_activity);
		this.setTitle(R.string.ram_only_one_account_allow_title);
	}
}
