/*
 * Runnable that asks for a password before the photo list can be fetched. It builds a dialog with
 * a lock-icon input field masked as a password. Confirm retries the fetch with the entered text,
 * and cancel closes the viewer.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.R;
import android.text.InputType;

class RenrenPhotoActivity$22 implements Runnable {
    final RenrenPhotoActivity activity;

    RenrenPhotoActivity$22(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void run() {
	RenrenConceptDialog dialog = new RenrenConceptDialog.Builder(this.activity).create();
	dialog.setMessage("请输入密码");
	dialog.setInputField("", "", R.drawable.common_ic_lock);
	// Password input, text hidden
	dialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	dialog.setPositiveButton("确定", new RenrenPhotoActivity$22$1(this, dialog));
	dialog.setNegativeButton("取消", new RenrenPhotoActivity$22$2(this));
	// The dialog is not shown on a finishing activity, but the progress bar is hidden in both
	// cases.
	if (!this.activity.isFinishing()) {
	    dialog.show();
	}
	this.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
