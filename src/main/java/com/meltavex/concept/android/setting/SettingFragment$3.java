/*
 * Confirm listener for the clear-cache dialog. It shows a progress dialog with the clearing
 * message, then starts ClearPicDaoAsyncTask with that dialog so the task can dismiss it once
 * clearing ends.
 */
package com.meltavex.concept.android.setting;

import android.app.ProgressDialog;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

final class SettingFragment$3 implements View.OnClickListener {
	private SettingFragment fragment;
	
	SettingFragment$3(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		ProgressDialog progressDialog = new ProgressDialog(fragment.activity);
		progressDialog.setMessage(RenrenApplication.getApplication().getResources().getString(
				R.string.clearing_cache));
		progressDialog.show();
		
		new SettingFragment$ClearPicDaoAsyncTask(fragment, progressDialog).execute(new Void[]{null});
	}
}
