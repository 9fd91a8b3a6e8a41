/*
 * Cancel listener for the dialog from showErrorDialog, so cancelling leads back just as the button
 * does: it dismisses the dialog and calls goBack on the held activity.
 */
package com.meltavex.concept.net;

import android.content.DialogInterface;

import com.meltavex.concept.android.ui.base.BaseActivity;

final class NetworkHandleFramework$2 implements android.content.DialogInterface.OnCancelListener {
	private BaseActivity activity;
	
	NetworkHandleFramework$2(BaseActivity activity){
		this.activity = activity;
	}
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.goBack();
    }
}
