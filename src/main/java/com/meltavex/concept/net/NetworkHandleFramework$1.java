/*
 * Click listener for the back button of the dialog built in
 * NetworkHandleFramework.showErrorDialog; it dismisses the dialog and then calls goBack on the
 * held activity.
 */
package com.meltavex.concept.net;

import android.content.DialogInterface;

import com.meltavex.concept.android.ui.base.BaseActivity;

final class NetworkHandleFramework$1 implements android.content.DialogInterface.OnClickListener {
	private BaseActivity activity;
	
	NetworkHandleFramework$1(BaseActivity activity){
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.goBack();
    }
}
